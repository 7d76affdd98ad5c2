/*
 * Keeps a shared composable lambda for the pack group comment list: a thin full-width item 1 dp
 * high, held in a singleton object so the same instance is reused.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object ComposableSingletonsPackGroupCommentListKt {

    // One-pixel full-width spacer item for the comment list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().height(1.dp))
    }
}
