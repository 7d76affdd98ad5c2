/*
 * Renders one feed entry: a header row with avatar, name and love button, a selectable
 * description, a media grid, an optional topic tag, and a footer with publish info plus comment,
 * like and report marks. It holds no state. Every value comes in as a parameter and every tap goes
 * back through a callback, so the caller owns the loved flag and the counts and must recompose
 * with new values for the display to change. A media tap reports only its index into list, so the
 * caller resolves the tapped item against the same list it passed in.
 */
package cn.valretia.mallshr.comp.group

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButtonLove
import cn.valretia.mallshr.comp.layout.CompLayoutMedia
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.media.CompMediaLi
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagIconMark
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * The four media size values have no defaults and go straight to the grid layout; all six
 * callbacks are required too.
 */
@Composable
fun CompGroupItem(
    img: String = "",
    name: String = "",
    loved: Boolean = false,
    // 主题对应的媒体集合
    list: List<DataMedia.Media> = emptyList(),
    // 媒体宽度
    mediaWidth: Int,
    // 媒体高度
    mediaHeight: Int,
    // 媒体间隙
    mediaGap: Int,
    // 媒体列数
    mediaColumns: Int,
    // 描述
    desc: String = "",
    // 评论数
    messCount: Int = 0,
    // 点赞数
    likeCount: Int = 0,
    // 发布信息
    info: String = "",
    // 话题
    tag: String = "",

    onMediaPre: (Int) -> Unit,

    onLove: () -> Unit,
    // 跳转话题
    onLabel: () -> Unit,
    onMess: () -> Unit,
    onLike: () -> Unit,
    onReport: () -> Unit,
) {
    Column(
        // 外层div
        modifier = Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            // 主题信息
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters: the border is drawn at the full 24dp, then the 1dp padding
            // insets the image so the circle clip sits inside the ring instead of covering it.
            CompImageDefault(
                // 头像
                modifier = Modifier
                    .size(24.dp)
                    .border(1.dp, ThemeBase.color.border, CircleShape)
                    .padding(1.dp)
                    .clip(CircleShape),
                data = img,
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives the name the leftover width, pushing the love button to the row's
            // end; maxLines 1 keeps a long name to one line.
            CompTextBase(
                // 用户名称
                modifier = Modifier.weight(1f),
                text = name,
                fontSize = ThemeBase.fontSize.small,
                maxLines = 1
            )
            // loved is passed to followed unchanged, so the icon changes only when onLove leads
            // the caller to supply a new loved value.
            CompButtonLove(
                // 点赞
                followed = loved,
                onClick = { onLove() }
            )
        }

        // The wrapper lets the user select and copy the description; an empty desc still adds a
        // text element.
        SelectionContainer {
            // 主题描述
            CompTextBase(text = desc)
        }

        // Each child emitted below becomes one cell of this grid.
        CompLayoutMedia(
            // 媒体信息
            gridWidth = mediaWidth,
            gridHeight = mediaHeight,
            gridGutter = mediaGap,
            gridColumns = mediaColumns
        ) {
            // index is the position in list, so tapping the third item calls onMediaPre(2).
            list.forEachIndexed { index, em ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The image address comes from imgUrl through ToolUrl.toA with
                    // ZipSize.Fill290, and is cropped to fill its cell.
                    CompMediaLi(

                        imageUrl = ToolUrl.toA(em.imgUrl, ZipSize.Fill290),
                        type = em.type,
                        contentScale = ContentScale.Crop,

                        onClick = { onMediaPre(index) }
                    )
                }
            }
        }

        // The tag line is skipped when tag is empty, so a bare "#" never shows; tag "travel"
        // appears as "#travel", cut with an ellipsis if longer than one line.
        if (tag.length > 0) {
            CompTextBase(
                // 标签
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .styleClick { onLabel() },
                text = "#$tag",
                maxLines = 1,
                color = ThemeBase.color.fillBtn,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Row(
            // 浏览信息
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // info takes the weight so the three marks stay packed at the row's end, 12dp apart.
            CompTextBase(
                modifier = Modifier.weight(1f),
                text = info,
                fontSize = ThemeBase.fontSize.small
            )

            // The comment count is shown through ToolMath.toIntUnit rather than as a raw number;
            // with the default of 0, that formatted 0 still appears.
            CompTagIconMark(
                // 评论
                icon = ThemeBase.icon.message,
                label = ToolMath.toIntUnit(messCount),
                onClick = { onMess() }
            )
            CompTagIconMark(
                // 点赞
                icon = ThemeBase.icon.appreciate,
                label = ToolMath.toIntUnit(likeCount),
                onClick = { onLike() }
            )
            // The report mark has no label, only its icon.
            CompTagIconMark(
                // 举报
                icon = ThemeBase.icon.report,
                onClick = { onReport() }
            )
        }
    }
}
