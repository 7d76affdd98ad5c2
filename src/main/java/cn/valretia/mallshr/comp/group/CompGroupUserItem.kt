/*
 * Renders one user post as a vertical card: the description, a grid of media thumbnails, an
 * optional tappable label, then a row with the title and a delete button. The caller supplies the
 * grid's size, gutter and column count. Every tap is reported through the three callbacks, so the
 * composable holds no state of its own.
 */
package cn.valretia.mallshr.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButtonLoadPlan
import cn.valretia.mallshr.comp.layout.CompLayoutMedia
import cn.valretia.mallshr.comp.media.CompMediaLi
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 动态条目：描述、媒体网格、可选标签、标题与删除按钮
 */
@Composable
fun CompGroupUserItem(
    media: List<DataMedia.Media> = listOf(),
    width: Int,
    height: Int,
    spacing: Int,
    columns: Int,
    desc: String = "",
    title: String = "",
    label: String = "",
    onMediaPre: (Int) -> Unit,
    onLabel: () -> Unit,
    onDel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
    ) {
        // Wrapped so the user can select and copy the description text.
        SelectionContainer { CompTextBase(Modifier.weight(1f), text = desc) }
        CompLayoutMedia(gridWidth = width, gridHeight = height, gridGutter = spacing, gridColumns = columns) {
            // Each thumbnail reports its index in media rather than the item, so a tap on the
            // third cell calls onMediaPre(2); an empty list leaves the grid without children.
            media.forEachIndexed { index, item ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The URL is passed through ToolUrl.toA with ZipSize.Fill290, and the image is
                    // cropped to fill its cell.
                    CompMediaLi(
                        imageUrl = ToolUrl.toA(item.imgUrl, ZipSize.Fill290),
                        type = item.type,
                        contentScale = ContentScale.Crop,
                    ) { onMediaPre(index) }
                }
            }
        }
        // With the default empty label this block is skipped; otherwise label "travel" shows as
        // "#travel" on one line, cut with an ellipsis if too long.
        if (label.isNotEmpty()) {
            CompTextBase(
                modifier = Modifier.padding(vertical = 4.dp).styleClick { onLabel() },
                text = "#$label",
                color = ThemeBase.color.fillBtn,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // SpaceBetween puts the title at the left edge and the delete button at the right, both
        // centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CompTextBase(
                text = title,
                fontSize = ThemeBase.fontSize.little,
            )
            // A tap only forwards to onDel; removing the item is left to the caller.
            CompButtonLoadPlan(
                height = 24.dp,
                text = "删除",
                fontSize = ThemeBase.fontSize.little,
            ) { onDel() }
        }
    }
}
