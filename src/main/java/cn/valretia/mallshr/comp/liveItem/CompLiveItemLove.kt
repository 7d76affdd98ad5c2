/*
 * Draws one full-width list row: a rounded thumbnail from shopThumb, a column holding the title, a
 * live badge and the subtitle, and a close icon at the end. Tapping the row calls onClick, and the
 * close icon calls onDel. The row keeps no state and shows only what its parameters give it.
 */
package cn.valretia.mallshr.comp.liveItem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompLiveItemLove(
    shopThumb: String,
    isLive: Boolean,
    title: String = "",
    subtitle: String = "",
    onClick: () -> Unit,
    onDel: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
            .styleClickable(onClick),
        Arrangement.Start,
        Alignment.Top,
    ) {
        // The clip and the background use the same 8dp shape, so both the cropped image and the
        // fillBase colour behind it get rounded corners.
        CompImageDefault(
            Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ThemeBase.color.fillBase, RoundedCornerShape(8.dp)),
            shopThumb,
            contentScale = ContentScale.Crop,
        )
        // With weight 1f this column takes all width left after the 48dp thumbnail and the icon,
        // so the icon is never pushed off the row.
        Column(
            Modifier
                .weight(1f)
                .padding(start = 4.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
                // The weighted title shrinks to one line with an ellipsis, so a long title cannot
                // squeeze out the badge beside it.
                CompTextBase(
                    Modifier.weight(1f),
                    title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // When isLive is false the text is empty, but its 8dp horizontal padding still
                // takes 16dp of width.
                CompTextBase(
                    Modifier.padding(horizontal = 8.dp),
                    if (isLive) "直播中" else "",
                    fontSize = ThemeBase.fontSize.little,
                    color = ThemeBase.color.fillBtn
                )
            }
            // The subtitle has no line limit and may wrap; the Top alignment keeps the thumbnail
            // and icon at the top when it does.
            CompTextBase(
                text = subtitle,
                color = ThemeBase.color.fontSecondary
            )
        }
        // The icon has its own handler, onDel, apart from the row's onClick.
        CompIconClick(
            icon = ThemeBase.icon.close,
            onClick = onDel,
        )
    }
}
