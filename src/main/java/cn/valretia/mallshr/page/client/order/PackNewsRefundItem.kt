/*
 * Shows one reply entry as a tinted, rounded card: a name, a date, a note, then a grid of media
 * thumbnails. Each media item is a cropped thumbnail whose click reports its index through
 * onMediaPre. All layout numbers are passed through to CompLayoutMedia.
 */
package cn.valretia.mallshr.page.client.order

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

@Composable
fun PackNewsRefundItem(
    name: String,
    date: String,
    note: String = "",
    media: List<DataMedia.Media> = emptyList(),
    mediaSpan: Int,
    mediaGap: Int,
    mediaRow: Int,
    mediaRadius: Int,
    onMediaPre: (index: Int) -> Unit,
) {
    // The background comes before the padding, so the rounded fill also covers the 8dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CompTextBase(
            text = name,
            fontSize = ThemeBase.fontSize.little,
            color = ThemeBase.color.fontSecondary
        ) //用户名称
        CompTextBase(text = date, fontSize = ThemeBase.fontSize.little) //评论时间
        // When note keeps its empty default, this text still takes a slot in the 4dp spacing.
        CompTextBase(text = note) //回复内容
        // The thumbnails are wrapped in a lambda so that CompLayoutMedia places them. With an
        // empty media list, the lambda emits nothing.
        val item = @Composable {
            media.forEachIndexed { index, mediaItem ->
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // A click reports the item's position in media. For example, tapping the third
                    // thumbnail calls onMediaPre(2).
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(mediaItem.imgUrl, ZipSize.Fix290),
                        type = mediaItem.type,
                        contentScale = ContentScale.Crop,
                    ) { onMediaPre(index) }
                }
            }
        }
        // The values are passed in this pairing: mediaSpan to gridColumns, mediaGap to gridGutter,
        // mediaRow to gridWidth and mediaRadius to gridHeight.
        CompLayoutMedia(
            gridColumns = mediaSpan,
            gridGutter = mediaGap,
            gridWidth = mediaRow,
            gridHeight = mediaRadius,
            content = item
        )
    }
}
