/*
 * Stacks three caller-supplied slots in a full-size column, top, then a center box, then bottom,
 * all aligned to the start edge.
 */
package cn.valretia.mallshr.comp.lay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun CompLay(
    modifier: Modifier = Modifier,
    top: @Composable () -> Unit = {},
    bottom: @Composable () -> Unit = {},
    center: @Composable () -> Unit = {}
) {
    // The caller's modifier is chained after fillMaxSize, so its padding or background apply
    // within the full-size area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        top()

        // The center area takes all the height left between top and bottom
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            center()
        }

        // Because the center box is weighted, bottom is pushed to the lower edge at its own
        // measured height.
        bottom()
    }
}
