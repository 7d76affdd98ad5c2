/*
 * Shows content in a black box that spans the parent's full width. Unless full is set, the box is
 * as tall as the width divided by ratio, capped by the available height. All children are measured
 * with the same constraints and stacked at the top-left corner.
 */
package cn.valretia.mallshr.comp.layout

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompLayoutPlayer(
    full: Boolean = false,
    ratio: Float = 1.8f,
    content: @Composable () -> Unit
) {
    val modifier = Modifier.background(ThemeBase.color.fillBlack)
    val policy = remember(full, ratio) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measures: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                if (!constraints.hasBoundedWidth) error("Unbounded width not supported")

                // Full mode fills the available height; otherwise height follows the width/ratio
                val maxHeight = if (full) constraints.maxHeight else {
                    (constraints.maxWidth / ratio).toInt().coerceAtMost(constraints.maxHeight)
                }
                // E.g. width 1080 and ratio 1.8 give 600, and a maxHeight of 500 caps that at 500.
                // Children must fill the width but may be shorter than the box, since minHeight
                // stays the parent's.
                val childConstraints = constraints.copy(
                    minWidth = constraints.maxWidth,
                    maxHeight = maxHeight
                )
                val placeables = measures.map { it.measure(childConstraints) }

                return layout(constraints.maxWidth, maxHeight) {
                    placeables.forEach { placeable -> placeable.placeRelative(0, 0) }
                }
            }
        }
    }
    Layout(modifier = modifier, content = content, measurePolicy = policy)
}
