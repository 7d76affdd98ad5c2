/*
 * Lays out its children in a box of a fixed pixel size: each child is measured at exactly widthPx
 * by heightPx and placed at the top-start corner, so they stack on one another. The measure policy
 * is remembered per size pair, and measuring fails when the parent's width is unbounded.
 */
package cn.valretia.mallshr.comp.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

@Composable
fun CompLayoutBox(
    modifier: Modifier = Modifier,
    widthPx: Int,
    heightPx: Int,
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(widthPx, heightPx) {
        MeasurePolicy { measurables, constrains ->
            check(constrains.hasBoundedWidth) { "Unbounded width not supported" }
            // Min and max are set equal, so the incoming bounds are replaced and every child gets
            // exactly this size.
            val innerConstraints = constrains.copy(
                minWidth = widthPx,
                maxWidth = widthPx,
                minHeight = heightPx,
                maxHeight = heightPx,
            )
            val placeables = measurables.map {
                it.measure(innerConstraints)
            }
            layout(widthPx, heightPx) {
                placeables.forEach {
                    it.placeRelative(
                        x = 0,
                        y = 0,
                    )
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}
