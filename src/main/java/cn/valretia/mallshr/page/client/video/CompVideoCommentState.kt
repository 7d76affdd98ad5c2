/*
 * Holds the Compose-observable state of a paged comment panel for one video: its visibility, the
 * loaded comments, the next page number and a grid size. onInit and onShow record the video id and
 * load page one only when nothing is loaded yet. onNextPage adds later pages until PageState
 * reports the end. onList fetches a page from HttpVideo and passes successful results to
 * onAddList, which replaces or appends the items and moves the page counter. onSize works out the
 * grid columns and cell size from the available width.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataVideo
import cn.valretia.mallshr.http.HttpVideo
import cn.valretia.mallshr.page.client.group.GroupBoxSize
import kotlin.math.roundToInt

class CompVideoCommentState {

    var show by mutableStateOf(false)
    var pageState = PageState()
    val pageDataList = mutableStateListOf<DataVideo.CommentItem>()

    var pageDataCurrent by mutableIntStateOf(1)

    var boxSize = GroupBoxSize()

    /**
     * Set by onInit and onShow; onList sends it with every request, so it stays 0 until one of
     * them runs.
     */
    private var videoDataId = 0
    var currentTime by mutableIntStateOf(0)
    suspend fun onInit(videoId: Int) {
        videoDataId = videoId
        // An existing list is kept as it is, so only the first call loads anything.
        if (pageDataList.isEmpty()) {
            onRefresh()
        }
    }

    suspend fun onShow(videoId: Int) {
        videoDataId = videoId
        if (pageDataList.isEmpty()) {
            onRefresh()
        }
        show = true
    }

    fun onSize(maxDp: Float, maxPx: Int, boxPaddingPx: Int, gridGutter: Int) {
        // Widths under 16 are ignored, and the last computed boxSize stays in place.
        if (maxDp < 16F || maxPx < 16) {
            return
        }

        // one column per ~90dp of usable width, at least one
        val gridColumns = ((maxDp - 16) / 90).roundToInt().coerceAtLeast(1)
        // Example: maxDp 376 gives 4 columns. With maxPx 1128, padding 48 and gutter 24, this is
        // (1128 - 48 - 72) / 4 = 252 px wide and 226 px tall.
        val gridColumnsSize =
            (maxPx - boxPaddingPx - (gridColumns - 1) * gridGutter) / gridColumns
        // Clamps to 0 when padding and gutters are wider than maxPx.
        val gridWidth = gridColumnsSize.coerceIn(0, Int.MAX_VALUE)
        val gridHeight = (gridWidth * 0.9).toInt()

        boxSize.maxDp = maxDp
        boxSize.gridColumns = gridColumns
        boxSize.gridGutter = gridGutter
        boxSize.gridWidth = gridWidth
        boxSize.gridHeight = gridHeight
    }

    suspend fun onNextPage() {
        // Does nothing after the last page, while a request is running, or before the first page
        // has loaded.
        if (pageState.end || pageState.loading || pageDataList.isEmpty()) {
            return
        }
        onList(false)
    }

    suspend fun onRefresh() {
        pageDataCurrent = 1
        pageState.end = false
        onList(true)
    }

    private suspend fun onAddList(isRefresh: Boolean, list: List<DataVideo.CommentItem>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                // After a non-empty first page, the next request asks for page 2.
                pageDataCurrent = 2
                // A full page of at least pageComNub items means more may follow; a shorter page
                // is the last one.
                if (list.size >= AppConfig.pageComNub) {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstLoadEnd()
                } else {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstPageEnd()
                }
            }
        } else {
            pageDataList.addAll(list)
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    suspend fun onList(isRefresh: Boolean = false) {

        pageState.loading = true
        // Records the start of each request in whole seconds since the epoch.
        currentTime = (System.currentTimeMillis() / 1000).toInt()
        try {

            val http = HttpVideo.instance()
            val response = http.onVideoComment(videoDataId, pageDataCurrent)

            if (response.errorCode == 200) {
                onAddList(isRefresh, response.list)
            } else {
                // On an error code or an exception, only loading is cleared; the list and page
                // counter stay unchanged.
                pageState.loading = false
            }
        } catch (_: Exception) {
            pageState.loading = false
        }
    }
}
