/*
 * Holds a reusable lazy-list item composable: an empty, full-width box one dp tall.
 */
package cn.valretia.mallshr.page.com

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsPageComNewsXyKt {
    /**
     * With no content, the box only takes up one dp of vertical space in the list.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
        )
    }

}
