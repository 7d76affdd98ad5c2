/*
 * A lazy-list item that renders a full-width, 1 dp high empty box, usable only inside a
 * LazyItemScope.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.PageClientGroupLabelInfoLambda1() {
  // No background is set, so the box takes 1 dp of vertical space and draws nothing.
  Box(modifier = Modifier.fillMaxWidth().height(1.dp))
}
