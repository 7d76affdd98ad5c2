/*
 * Draws a spinning loading indicator: an infinite transition animates an angle from 0 to 360
 * degrees, and that angle rotates a canvas holding a fixed 190-degree open arc.
 */
package cn.valretia.mallshr.comp.icon

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.theme.ThemeBase

/**
 * @file:   CompIconLoad
 * @desc:   自定义Loading图标
 */

@Composable
fun CompIconLoad(color: Color = ThemeBase.color.fillExtra,
                 size: Dp = 24.dp,
                 strokeWidth: Float = 8.0f) {

    val animTransition = rememberInfiniteTransition(label = "CompIconLoad")

    // Linear easing and Restart give one steady turn per 500 ms; 360 and 0 degrees look identical,
    // so the wrap back is seamless.
    val angle = animTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "CompIconLoad"
    )

    Canvas(modifier = Modifier
        .size(size)
        .rotate(angle.value)
    ) {
        // Starts at 3 o'clock and sweeps 190 degrees clockwise, and the gap is what makes the
        // rotation visible; strokeWidth is in pixels, not dp.
        drawArc(color,
            0f,
            190f,
            false,
            style = Stroke(strokeWidth))
    }
}
