/*
 * Arranges children in a grid. The column count is how many gridWidth cells fit in the available
 * width, and that width, minus gutters, is split evenly among the columns. Every child is measured
 * at the column width, and each row is as tall as the tallest child. Children fill rows left to
 * right in composition order. The policy is remembered per width and gutter pair and needs a
 * bounded width.
 */
package cn.valretia.mallshr.comp.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import kotlin.math.ceil

@Composable
fun CompLayoutGrid(
    modifier: Modifier = Modifier,
    gridWidth: Dp,
    gridGutter: Dp,
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(gridWidth, gridGutter) {
        MeasurePolicy { measurables, constrains ->
            check(constrains.hasBoundedWidth) { "Unbounded width not supported" }
            val spacing = gridGutter.toPx().toInt()
            // At least one column, even when the available width is narrower than a grid cell
            val columns = (constrains.maxWidth / gridWidth.toPx().toInt()).coerceAtLeast(1)

            val itemMeasurables = measurables
            // Example: maxWidth 1000, gridWidth 300 px and a 20 px gutter give 3 columns and (1000
            // - 2*20) / 3 = 320 px per item, with integer division dropping any remainder.
            val itemWidth = ((constrains.maxWidth - (columns - 1) * spacing) / columns)
                .coerceIn(0, Int.MAX_VALUE)
            val innerConstraints = constrains.copy(
                minWidth = itemWidth,
                maxWidth = itemWidth,
            )
            val itemPlaceables = itemMeasurables.map {
                it.measure(innerConstraints)
            }

            val itemMaxHeight = itemPlaceables.maxOfOrNull { it.height } ?: 0
            val rows = ceil(itemPlaceables.size.toFloat() / columns).toInt()
            // With no children, rows is 0 and the sum is -spacing, which the coerce turns into a
            // height of 0.
            val height = (itemMaxHeight * rows + (rows - 1) * spacing).coerceIn(0, Int.MAX_VALUE)
            layout(
                width = constrains.maxWidth,
                height = height,
            ) {
                var rowIndex = 0
                itemPlaceables.forEachIndexed { index, placeable ->
                    val columnIndex = index % columns
                    if (index > 0 && columnIndex == 0) rowIndex++
                    placeable.placeRelative(
                        x = columnIndex * (itemWidth + spacing),
                        y = rowIndex * (itemMaxHeight + spacing),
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
