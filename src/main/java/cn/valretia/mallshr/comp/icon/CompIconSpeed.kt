/*
 * Draws a static stroked arc on a square canvas, with the arc's length set by sweepAngle.
 */
package cn.valretia.mallshr.comp.icon

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.theme.ThemeBase

/**
 * @file:   CompIconSpeed
 * @desc:   速度控制Icon
 */

@Composable
fun CompIconSpeed(color: Color = ThemeBase.color.fillBase,
                  size: Dp = 24.dp,
                  sweepAngle: Float = 0.0f,
                  strokeWidth: Float = 8.0f) {

    Canvas(modifier = Modifier
        .size(size)) {
        // Starts at 3 o'clock and grows clockwise: 90 reaches 6 o'clock and 360 closes the ring,
        // while the default of 0 draws nothing.
        drawArc(color,
            0f,
            sweepAngle,
            false,
            style = Stroke(strokeWidth)
        )
    }
}
