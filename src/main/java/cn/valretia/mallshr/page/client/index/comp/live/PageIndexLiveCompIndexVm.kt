/*
 * Loads a paged live list and a separate hot list over HttpLive in viewModelScope, and exposes
 * both as Compose snapshot lists. onRefresh restarts paging and reloads the hot list, while
 * onNextPage fetches the following page. onList does the fetch, and onAddList replaces or appends
 * pageDataList, advances pageDataCurrent and reports the list's status to pageState.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.http.HttpLive
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageIndexLiveCompIndexVm : ViewModel() {
    var pageState = PageState()
    /**
     * Number of the next page to request; a refresh asks for page 1 and then sets this to 2.
     */
    private var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null
    val pageDataList = mutableStateListOf<DataLive.LiveItem>()
    val hotDataList = mutableStateListOf<DataLive.LiveItem>()
    fun onRefresh() {
        // 重置 参数
        pageDataCurrent = 1
        pageState.end = false
        // Cancelling first stops a slower earlier request from writing its page into the freshly
        // reset list.
        listJob?.cancel()
        listJob = onList(true)
        // 主播列表
        onHostList()
    }

    fun onNextPage() {
        // The non-empty check keeps paging from starting before a refresh has shown a first page.
        if (!pageState.end && !pageState.loading && pageDataList.isNotEmpty()) {
            listJob = onList()
        }
    }

    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataLive.LiveItem>) {
        when {
            isRefresh -> {
                if (list.isEmpty()) {
                    pageDataList.clear()
                    pageState.onFirstNo()
                } else {
                    pageDataCurrent = 2
                    // A full page means more may follow. For example, if AppConfig.pageComNub is
                    // 20, a 20-item refresh leaves loading open, while a 7-item one marks it as
                    // the only page.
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
            }

            else -> {
                pageDataList.addAll(list)
                pageDataCurrent += 1
                if (list.size < AppConfig.pageComNub) {
                    pageState.onPageEnd()
                } else {
                    pageState.onLoadEnd()
                }
            }
        }
    }

    private fun onList(
        isRefresh: Boolean = false,
    ): Job = viewModelScope.launch {
        pageState.loading = true
        try {
            val list =
                HttpLive.instance().liveList(page = pageDataCurrent)
            if (list.errorCode == 200) {
                onAddList(isRefresh, list.list)
            } else {
                pageState.loading = false
            }
        } catch (e: Exception) {
            // Rethrown so that a cancel from onRefresh ends this coroutine instead of being
            // handled as a failed load.
            if (e is CancellationException) throw e
            pageState.loading = false
        }
    }

    private fun onHostList(): Job = viewModelScope.launch {
        try {
            val list =
                HttpLive.instance().liveAppoint(type = "indexHot")
            if (list.errorCode == 200) {
                // Clearing happens only after a 200 response, so the hot list is never shown empty
                // while the request is in flight.
                hotDataList.clear()
                hotDataList.addAll(list.list)
            }
        } catch (e: Exception) {
            // 失败时保留原有热门列表
        }
    }
}
