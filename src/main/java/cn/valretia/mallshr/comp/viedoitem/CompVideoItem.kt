/*
 * Builds a clickable video card: a thumbnail with play and message counts laid over its lower
 * edge, followed by up to two lines of caption text. The caller supplies the image source, the
 * counts, the caption and the click handler, and styling comes from ThemeBase.
 */
package cn.valretia.mallshr.comp.viedoitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompVideoItem(
    thumb: String,
    playCount: Number = 0,
    messageCount: Number = 0,
    text: String = "",
    onClick: () -> Unit
) {
    // The click modifier comes before background and padding, so the touch area covers the whole
    // rounded card, including the 8dp inset around its content.
    Column(
        Modifier
            .fillMaxWidth()
            .styleClickable(onClick)
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(4.dp))
            .padding(8.dp),
        Arrangement.Top,
        Alignment.Start
    ) {
        // BottomCenter alignment stacks the tag row, composed after the image, over the bottom of
        // the thumbnail rather than below it.
        Box(Modifier.fillMaxWidth(), Alignment.BottomCenter) {
            CompImageDefault(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7f),
                thumb, contentScale = ContentScale.Crop
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                Arrangement.SpaceAround,
                Alignment.CenterVertically
            ) {
                CompTagHorIcon(
                    icon = ThemeBase.icon.play,
                    title = playCount.toString(),
                    iconSize = 10.dp,
                    fontSize = ThemeBase.fontSize.little,
                    iconColor = ThemeBase.color.fillBtnOn,
                    textColor = ThemeBase.color.fillBtnOn
                )
                CompTagHorIcon(
                    icon = ThemeBase.icon.messageOne,
                    title = messageCount.toString(),
                    iconSize = 10.dp,
                    fontSize = ThemeBase.fontSize.little,
                    iconColor = ThemeBase.color.fillBtnOn,
                    textColor = ThemeBase.color.fillBtnOn
                )
            }
        }
        // Captions longer than two lines are cut off at that limit.
        CompTextBase(text = text, maxLines = 2)
    }
}
