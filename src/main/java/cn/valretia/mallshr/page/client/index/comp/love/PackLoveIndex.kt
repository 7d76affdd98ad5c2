package cn.valretia.mallshr.page.client.index.comp.love

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Blank area the height of the status bar plus 46dp.
 */
val lambda1: @Composable () -> Unit = {
    Box(
        Modifier
            .statusBarsPadding()
            .height(46.dp)
    )
}

/**
 * Full-width 1dp blank row for a lazy list.
 */
val lambda2: @Composable LazyItemScope.() -> Unit = {
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
    )
}
