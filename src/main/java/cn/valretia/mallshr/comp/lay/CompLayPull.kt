/*
 * Wraps content in a full-size Material 3 pull-to-refresh container that keeps its own spinner
 * flag instead of taking one from the caller. A pull sets the flag, then a coroutine calls
 * onRefresh and clears the flag after a delay.
 */
package cn.valretia.mallshr.comp.lay

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompLayPull(
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    // The flag survives recomposition and starts false, so no spinner shows when first displayed.
    val isRefreshing = remember {
        mutableStateOf(false)
    }
    val pullRefreshState = rememberPullToRefreshState()
    // This scope is tied to the composable, so a pending delay is cancelled if it leaves
    // composition.
    val scope = rememberCoroutineScope()
    PullToRefreshBox(
        isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            scope.launch {
                onRefresh()
                // The indicator stays for a fixed 2000 ms after onRefresh returns, and any work
                // onRefresh merely starts is not awaited.
                delay(2000)
                isRefreshing.value = false
            }
        },
        modifier = Modifier.fillMaxSize(),
        state = pullRefreshState
    ) {
        content()
    }
}
