package cn.valretia.mallshr.comp.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
fun CompLayoutWrap(modifier: Modifier = Modifier, content: (@Composable () -> Unit) = {}) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map {
            // measure each child with the parent's constraints
            it.measure(constraints)
        }

        // Track the y co-ord we have placed children up to
        var yPosition = 0
        var xPosition = 0
        var rowTop = 0
        var rowBottom = 0

        var width = 0
        var height = 0

        // With no children, height stays 0.
        placeables.forEachIndexed() { index, placeable ->
            if (index == 0) {
                width += placeable.width
                height += placeable.height
            } else {
                width += placeable.width
                // A child wraps once the running row width passes maxWidth, and the total height
                // then grows by the tallest child of each row. For example, with maxWidth 100, widths
                // 60, 50, 30 and heights 10, 20, 30, the total height is 10 + 30 = 40.
                if (width > constraints.maxWidth) {
                    // child wraps to a new row
                    rowTop = height
                    width = placeable.width
                }
                height = maxOf(height, rowTop + placeable.height)
            }

        }

        // Take the full max width and the accumulated row height
        layout(constraints.maxWidth, height) {
            // Place children in the parent layout
            yPosition = 0
            placeables.forEachIndexed { index, placeable ->
                if (index == 0) {
                    placeable.placeRelative(xPosition, yPosition)
                    xPosition += placeable.width
                } else {
                    if (placeable.width + xPosition > constraints.maxWidth) {
                        // The new row starts below the tallest child of the previous row, which matches how
                        // height was summed.
                        yPosition = rowBottom
                        placeable.placeRelative(0, yPosition)
                        xPosition = placeable.width
                    } else {
                        placeable.placeRelative(xPosition, yPosition)
                        xPosition += placeable.width
                    }
                }
                rowBottom = maxOf(rowBottom, yPosition + placeable.height)


            }

        }
    }
}
