/*
 * Shows a pull-to-refresh grid of video cards built from a PackVideoListState, with a full-width
 * footer for paging. Pull-to-refresh and the footer's retry both call state.onRefresh, and the
 * footer's loading callback calls state.onNextPage. Each call runs in a coroutine scope tied to
 * this composable. Tapping a card passes the video's id and url to onNav.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.viedoitem.CompVideoItem
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

@Composable
fun PackVideoList(
    state: PackVideoListState,
    onNav: (Int, String) -> Unit,
) {
    // This scope is cancelled when PackVideoList leaves composition, which also cancels any
    // refresh or page load still running.
    val pagScope = rememberCoroutineScope()
    CompLayPull(
        onRefresh = {
            pagScope.launch {
                state.onRefresh()
            }
        }
    ) {
        // Adaptive fits as many columns of at least 142dp as possible. At 300dp wide,
        // (300+2)/(142+2) gives 2 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(142.dp),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // This item takes the whole row through maxLineSpan and renders nothing.
            item(key = "box", span = { GridItemSpan(maxLineSpan) }) {

            }
            // Keys keep item identity across refreshes and appended pages. Duplicate itemKey
            // values make the lazy grid throw.
            items(state.pageDataList, key = {
                it.itemKey
            }) {
                it
                    .run {
                        CompVideoItem(
                            thumb = ToolUrl.toA(videoThumb, ZipSize.Fill540),
                            playCount = videoReadNub,
                            messageCount = videoCommentNub,
                            text = videoTitle,
                            onClick = {
                                onNav(videoId, videoUrl)
                            }
                        )
                    }
            }
            // The footer spans the full row and shows the pageState that drives its loading and
            // retry callbacks.
            item(key = "load", span = { GridItemSpan(maxLineSpan) }) {
                CompPageLoad(
                    state.pageState,
                    onLoading = {
                        pagScope.launch {
                            state.onNextPage()
                        }
                    },
                    onRefresh = {
                        pagScope.launch {
                            state.onRefresh()
                        }
                    },
                    onLogin = {

                    }
                )
            }
        }
    }
}
