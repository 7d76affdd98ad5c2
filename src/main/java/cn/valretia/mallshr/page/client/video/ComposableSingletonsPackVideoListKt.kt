/*
 * Holds one shared composable for a lazy grid item that draws an empty Box, as wide as its cell
 * and 1dp tall, which works as a thin spacer.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsPackVideoListKt {
  internal var lambda1: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().height(1.dp))
  }
}
