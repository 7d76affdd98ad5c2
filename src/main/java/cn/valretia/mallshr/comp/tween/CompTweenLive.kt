/*
 * Draws a small animated indicator of four thin bars in one color, defaulting to a theme color.
 * One infinitely repeating float drives every bar, and each bar adds its own fixed offset to that
 * shared value, so the bars keep a constant phase relationship.
 */
package cn.valretia.mallshr.comp.tween

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTweenLive(color: Color = ThemeBase.color.fillBtnOn) {
    val transition = rememberInfiniteTransition("live")
    // Climbs from 1 to 10 over 600 ms after a 100 ms delay, then restarts at 1. The converter only
    // wraps the float in a one-dimensional vector.
    val v by transition.animateValue(
        1f, 10f,
        TwoWayConverter({ AnimationVector1D(it) }, { it.value }),
        animationSpec = infiniteRepeatable(tween(600, 100), RepeatMode.Restart),
        "live"
    )

    // Four bars whose heights wrap around at 10dp, each offset to look like a level meter
    Row(Modifier.height(10.dp), verticalAlignment = Alignment.Bottom) {
        // Padding comes after the height and before the width and background, so each bar paints
        // 3dp wide with a 1dp gap on each side, taking 5dp per bar.
        Box(
            Modifier
                .height(((v + 0) % 10).dp)
                .padding(horizontal = 1.dp)
                .width(3.dp)
                .background(color)
        )
        // The offset of 5 makes this bar wrap mid-cycle: at v = 6 it is (6+5)%10 = 1dp tall while
        // the first bar is 6dp.
        Box(
            Modifier
                .height(((v + 5) % 10).dp)
                .padding(horizontal = 1.dp)
                .width(3.dp)
                .background(color)
        )
        Box(
            Modifier
                .height(((v + 7) % 10).dp)
                .padding(horizontal = 1.dp)
                .width(3.dp)
                .background(color)
        )
        Box(
            Modifier
                .height(((v + 3) % 10).dp)
                .padding(horizontal = 1.dp)
                .width(3.dp)
                .background(color)
        )
    }
}
