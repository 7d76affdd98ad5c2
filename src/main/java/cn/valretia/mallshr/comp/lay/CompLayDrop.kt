/*
 * Wraps a screen in a Material 3 pull-to-refresh container whose content is a column of an
 * optional top bar, a content area and an optional bottom bar. A pull sets a local refreshing
 * flag, runs the caller's onRefresh in a coroutine tied to this composition, and clears the flag
 * after a fixed wait, so the caller never drives the spinner itself.
 */
package cn.valretia.mallshr.comp.lay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompLayDrop(
    modifier: Modifier = Modifier,
    onRefresh:()->Unit,
    topBar:@Composable ()->Unit = {},
    bottomBar:@Composable ()->Unit = {},
    content:@Composable BoxScope.()->Unit
){
    // Coroutines launched here are cancelled when CompLayDrop leaves the composition, including
    // one still waiting on its delay.
    val refreshScope  = rememberCoroutineScope()
    // Setting this flag to true before launching shows the indicator at once, and clearing it
    // later ends the refresh animation.
    var pullValue by remember { mutableStateOf(false) }
    val pullState = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = pullValue,
        onRefresh = { //下拉刷新执行的方法
            pullValue = true
            refreshScope.launch {
                // onRefresh is not a suspend function, so it runs to completion on the launched
                // coroutine before the delay begins.
                onRefresh() //保证刷新数据的方法优先执行
                // The indicator stays visible for a fixed 2000 ms after onRefresh returns, however
                // quickly onRefresh finishes, and is then cleared.
                delay(2000)
                pullValue = false
            }
        },
        modifier = modifier.fillMaxSize(),
        state = pullState
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topBar()
            // weight(1f) gives the content box the height left after topBar and bottomBar are
            // measured.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
            bottomBar()
        }
    }
}
