/*
 * Arranges children in a row-major grid of fixed-size cells. Each child is measured at exactly
 * gridWidth by gridHeight, then placed left to right, wrapping to a new row after every
 * gridColumns items, with gridGutter pixels between cells. The layout takes the parent's full
 * width and is as tall as its rows.
 */
package cn.valretia.mallshr.comp.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.ceil

@Composable
fun CompLayoutMedia(
    modifier: Modifier = Modifier,
    gridColumns: Int,
    gridGutter: Int,
    gridWidth: Int,
    gridHeight: Int,
    content: @Composable () -> Unit
) {
    // Keyed on the four grid values, so the policy is rebuilt only when one of them changes.
    val policy = remember(gridColumns, gridGutter, gridWidth, gridHeight) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(measures: List<Measurable>, constraints: Constraints): MeasureResult {
                if (!constraints.hasBoundedWidth) error("Unbounded width not supported")

                val childConstraints = constraints.copy(
                    minWidth = gridWidth, maxWidth = gridWidth,
                    minHeight = gridHeight, maxHeight = gridHeight
                )
                val placeables = measures.map { it.measure(childConstraints) }

                // Height spans all rows plus the gutters between them
                val rowCount = ceil(placeables.size.toFloat() / gridColumns).toInt()
                // E.g. 5 children, 2 columns, height 100 and gutter 10 give rowCount 3 and height
                // 3*100 + 10*2 = 320. With no children rowCount is 0, and the negative result is
                // clamped to 0.
                val layoutHeight = (gridHeight * rowCount + gridGutter * (rowCount - 1)).coerceIn(0, Int.MAX_VALUE)
                return layout(constraints.maxWidth, layoutHeight) {
                    var index = 0
                    var row = 0
                    placeables.forEach { placeable ->
                        val col = index % gridColumns
                        // The row advances each time the column wraps back to 0, except for the
                        // first child.
                        if (index > 0 && col == 0) row++
                        placeable.placeRelative(col * (gridWidth + gridGutter), row * (gridHeight + gridGutter))
                        index ++
                    }
                }
            }
        }
    }
    Layout(modifier = modifier, content = content, measurePolicy = policy)
}
