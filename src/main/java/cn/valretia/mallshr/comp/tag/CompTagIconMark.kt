/*
 * Two overloads of a tag that pairs an icon with a label and passes taps to onClick. The first
 * lays out a 16dp icon and a one-line label in a row, and the whole row is clickable. The second
 * stacks a tinted circle holding the icon, with an optional count badge, above a label, and only
 * the circle is clickable.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTagIconMark(
    icon: Int,
    label: String = "",
    color: Color = ThemeBase.color.fontPlaceholder,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.styleClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompIconBase(size = 16.dp, icon = icon, color = color)
        // The 32dp box makes the row at least 32dp tall, so the centered 16dp icon sits at
        // mid-height while the label is pushed to the bottom edge, below the icon's center.
        Box(Modifier.height(32.dp), contentAlignment = Alignment.BottomEnd) {
            CompTextBase(text = label, fontSize = ThemeBase.fontSize.min, maxLines = 1, color = color)
        }
    }
}

@Composable
fun CompTagIconMark(
    modifier: Modifier = Modifier,
    rotation: Float = 0f,
    icon: Int,
    color: Color = ThemeBase.color.fontExtra,
    circleColor: Color = ThemeBase.color.fillBlack.copy(alpha = 0.5f),
    circleSize: Dp = 32.dp,
    iconSize: Dp = 20.dp,
    label: String = "",
    count: Int = 0,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .size(circleSize)
                .background(circleColor, CircleShape)
                .rotate(rotation)
                .styleClickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(size = iconSize, icon = icon, color = color)
            if (count > 0) {
                // Filling the circle lets TopEnd put the badge at the circle's top-right corner
                // over the icon; for example, count 3 draws "3" there.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
                    // The count is shown only for positive values.
                    CompTextBase(text = count.toString(), fontSize = ThemeBase.fontSize.min, color = ThemeBase.color.fillBtn)
                }
            }
        }
        // The label uses the icon tint and has no line limit, unlike the single-line label of the
        // row overload.
        CompTextBase(text = label, fontSize = ThemeBase.fontSize.min, color = color)
    }
}
