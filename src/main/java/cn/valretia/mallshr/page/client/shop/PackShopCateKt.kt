/*
 * Keeps a composable lambda that draws an empty full-width Box 1dp high, used as a thin spacer
 * item in a lazy list.
 */
package cn.valretia.mallshr.page.client.shop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lambda is held in an object field, so every reader shares one instance unless the field is
 * reassigned.
 */
object ComposableSingletonsPackShopCateKt {
    // Full-width 1dp spacer used as a lazy list item
    internal var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
