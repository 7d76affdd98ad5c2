/*
 * Emits an empty Box that fills the width and is 1 dp tall; as a LazyItemScope extension, it can
 * only be called inside a lazy list item.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PackShopGoodsSpacer() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
    )
}
