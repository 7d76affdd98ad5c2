/*
 * Holds one shared composable lambda for a lazy list item that draws an empty, full-width box 1 dp
 * high, which serves as a thin spacer between rows.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsPackIndexOrderKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
        )
    }
}
