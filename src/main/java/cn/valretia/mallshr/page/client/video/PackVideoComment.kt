/*
 * Shows a pull-to-refresh list of video comments, each with an avatar, name, text, relative time
 * and a media grid. All data comes from the shared CompVideoCommentState: its page list, grid
 * size, current time and page state. Pulling down and the footer both launch refresh or next-page
 * calls on one coroutine scope. The grid is re-measured from the box width before the list is laid
 * out. Taps on media pass that comment's media list and the tapped index to onMediaPre.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.newsItem.CompNewsItemMediaBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.launch

//视频评论列表
@Composable
fun PackVideoComment(
    state: CompVideoCommentState,
    onMediaPre: (List<DataMedia.Media>, Int) -> Unit
) {
    // Coroutines started here are cancelled when this composable leaves composition, so pending
    // refresh or paging work does not outlive the screen.
    val pagScope = rememberCoroutineScope()
    CompLayPull(
        { pagScope.launch { state.onRefresh() } }
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
        ) {
            // 宽度变化时重新计算网格尺寸
            if(state.boxSize.maxDp != this.maxWidth.value) {
                // Padding and gutter are truncated to whole pixels, so 0.5dp at density 3 gives
                // 1px.
                val paddingPx = with(LocalDensity.current) { 16.dp.toPx().toInt() }
                val gutterPx = with(LocalDensity.current) { 0.5.dp.toPx().toInt() }
                // The width goes in twice, as dp and as pixels. The check above only skips this
                // call when boxSize.maxDp already equals the current dp width.
                state.onSize(this.maxWidth.value, constraints.maxWidth, paddingPx, gutterPx)
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // This empty item is always first, so the 2dp spacing also appears above the first
                // comment.
                item(key = "box") {}
                // Keys must be unique across the whole list, including the fixed keys "box" and
                // "load", because Compose rejects duplicate item keys.
                itemsIndexed(
                    items = state.pageDataList,
                    key = { _, it -> it.itemKey }
                ) { _, item ->
                    CompNewsItemMediaBase(
                        ToolUrl.toA(item.userThumb, ZipSize.Fill90),
                        item.userName,
                        item.media,
                        state.boxSize.gridColumns,
                        state.boxSize.gridGutter,
                        state.boxSize.gridWidth,
                        state.boxSize.gridHeight,
                        item.content,
                        ToolMath.toTimeSpace(state.currentTime, item.timeStamp),
                        { index -> onMediaPre(item.media, index) }
                    )
                }
                // The footer is always the last item; it loads the next page or retries with a
                // full refresh.
                item(key = "load") {
                    CompPageLoad(
                        state.pageState,
                        { pagScope.launch { state.onNextPage() } },
                        { pagScope.launch { state.onRefresh() } },
                        {}
                    )
                }
            }
        }
    }
}
