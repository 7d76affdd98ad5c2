/*
 * Two composables draw a round, clickable icon button with a caption underneath. Each stacks a
 * circular Box holding the icon above a small text, and both the icon and the text take the same
 * tint color. The Mark variant also lays a small mark text over the circle's top-end corner. A
 * click anywhere on the circle calls onClick.
 */
package cn.valretia.mallshr.comp.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompIconClickRoundText(
    rotation: Float = 0F,
    icon: Int,
    tintColor: Color = ThemeBase.color.fontExtra,
    backgroundColor: Color = ThemeBase.color.fillBlack.copy(0.5F),

    boxSize: Dp = 40.dp,
    iconSize: Dp = 24.dp,

    text: String = "",

    onClick: () -> Unit = {},
) {
    // The Column centers the caption under the circle, with a 4.dp gap between them.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // rotate comes after background, so the rotation turns the icon while the circle is drawn
        // unrotated. A circle looks the same either way. The click area covers the whole boxSize
        // square.
        Box(
            modifier = Modifier
                .size(size = boxSize)
                .background(color = backgroundColor, shape = CircleShape)
                .rotate(degrees = rotation)
                .styleClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = iconSize, icon = icon, color = tintColor
            )
        }
        // The caption reuses tintColor, so a change to the tint recolors the icon and the label
        // together.
        CompTextBase(
            text = text, fontSize = ThemeBase.fontSize.small, color = tintColor
        )
    }
}

/**
 * The layout matches CompIconClickRoundText, with a markText overlay added inside the circle.
 */
@Composable
fun CompIconClickRoundTextMark(
    rotation: Float = 0F,
    icon: Int,
    iconColor: Color = ThemeBase.color.fontExtra,
    backgroundColor: Color = ThemeBase.color.fillBlack.copy(0.5F),

    boxSize: Dp = 40.dp,
    iconSize: Dp = 24.dp,

    text: String = "",
    markText: String = "",

    onClick: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(size = boxSize)
                .background(color = backgroundColor, shape = CircleShape)
                .rotate(degrees = rotation)
                .styleClickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = iconSize, icon = icon, color = iconColor
            )

            // fillMaxSize stretches this Box to the parent's boxSize, so TopEnd pins the mark to
            // the corner of the circle's square. It is declared after the icon, so it draws on
            // top.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopEnd
            ) {
                // The mark uses a fixed fillBtn color and the little font size. iconColor does not
                // change it.
                CompTextBase(
                    text = markText,
                    fontSize = ThemeBase.fontSize.little,
                    color = ThemeBase.color.fillBtn,
                )
            }

        }
        CompTextBase(
            text = text, fontSize = ThemeBase.fontSize.small, color = iconColor
        )
    }
}
