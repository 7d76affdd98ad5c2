/*
 * A staggered-grid item that renders an empty, 1 dp high box filling the item's width; the
 * LazyStaggeredGridItemScope receiver limits calls to grid item blocks.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyStaggeredGridItemScope.PageClientMallListLambda1() {
  // Without a background the box only occupies 1 dp of height and paints nothing.
  Box(modifier = Modifier.fillMaxWidth().height(1.dp))
}
