/*
 * Renders one refund item from an after-sale message as a rounded card that stacks the name, date
 * and remark above a grid of media thumbnails. The caller's width, height, gap and column values
 * are passed to CompLayoutMedia for the grid, and a tap on a thumbnail reports that thumbnail's
 * list index through onMediaPre.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.layout.CompLayoutMedia
import cn.valretia.mallshr.comp.media.CompMediaLi
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

//售后消息带来的退款商品展示部分（内容、时间、附图）
@Composable
fun PackNewsRefundItem(
    name: String,
    date: String,
    remark: String = "",
    media: List<DataMedia.Media> = listOf(),
    mediaWidth: Int,
    mediaHeight: Int,
    mediaSpace: Int,
    mediaColumns: Int,
    onMediaPre: (int: Int) -> Unit,
) {
    // The background is applied before the padding, so the rounded fill covers the full width and
    // the 8dp inset falls inside it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start) {
        CompTextBase(text = name, fontSize = ThemeBase.fontSize.little, color = ThemeBase.color.fontSecondary)
        CompTextBase(text = date, fontSize = ThemeBase.fontSize.little)
        // The remark text is composed even when it is left at its empty default.
        CompTextBase(text = remark)
        // If media is empty, the grid receives no children.
        CompLayoutMedia(gridWidth = mediaWidth, gridHeight = mediaHeight, gridGutter = mediaSpace, gridColumns = mediaColumns) {
            // The index is the position in media, so a tap on the third thumbnail passes 2 to
            // onMediaPre.
            media.forEachIndexed { index, item ->
                Box(modifier = Modifier,
                    contentAlignment = Alignment.TopStart) {
                    // Crop scaling fills each grid cell.
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(item.imgUrl, ZipSize.Fix290),
                        type = item.type,
                        contentScale = ContentScale.Crop,
                        onClick = { onMediaPre(index) },
                    )
                }
            }
        }
    }
}
