/*
 * Keeps a paged list of video items for one video id, plus a visibility flag, as Compose state.
 * onInit and onShow record the id and load the first page only when the list is empty. onRefresh
 * restarts at page 1, and onNextPage appends the following pages. Each load goes through onList,
 * which calls HttpVideo and passes the results to onAddList.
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

class PackVideoListState {
    var show by mutableStateOf(false)
    var pageState = PageState()
    val pageDataList = mutableStateListOf<DataVideo.Item>()
    private var videoDataId = 0
    /**
     * The next page number to request. It is reset to 1 on refresh and advances only after a
     * successful fetch.
     */
    var pageDataCurrent by mutableIntStateOf(1)

    suspend fun onInit(videoId: Int) {
        videoDataId = videoId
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

    suspend fun onNextPage() {
        // An empty list means nothing has loaded yet, so paging waits for a refresh rather than
        // requesting a later page.
        if (!pageState.end && !pageState.loading && pageDataList.isNotEmpty()) {
            onList()
        }
    }

    suspend fun onRefresh() {
        pageDataCurrent = 1
        pageState.end = false
        onList(isRefresh = true)
    }

    private suspend fun onAddList(isRefresh: Boolean, list: List<DataVideo.Item>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                // The first page is now consumed. For example, a refresh loads page 1 and sets
                // this to 2, and a later onNextPage fetches page 2 and leaves it at 3.
                pageDataCurrent = 2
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
            pageDataCurrent += 1
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    suspend fun onList(isRefresh: Boolean = false) {
        pageState.loading = true
        try {
            val get = HttpVideo.instance().onVideoLikeList(videoDataId, pageDataCurrent)
            if (get.errorCode == 200) {
                onAddList(isRefresh, get.list)
                return
            }
        } catch (_: Exception) {
        }
        // This is reached only when the call throws or the code is not 200. The list and page
        // number stay unchanged.
        pageState.loading = false
    }
}
