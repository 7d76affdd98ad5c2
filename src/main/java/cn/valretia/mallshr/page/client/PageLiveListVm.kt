/*
 * Backs a live-stream list searched by keyword. onInit stores the keyword and calls onRefresh,
 * which resets to page 1, cancels any fetch still running in listJob and starts onList. onList
 * asks HttpLive for page pageDataCurrent and passes a successful list to onAddList, which replaces
 * or extends pageDataList and reports the outcome through pageState. onNextPage appends further
 * pages.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.http.HttpLive
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageLiveListVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()
    var pageState = PageState()
    val pageDataList = mutableStateListOf<DataLive.LiveItem>()
    /**
     * Keyword sent with every page request.
     */
    var pageDataKw by mutableStateOf("")
    var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null

    fun onInit(kw: String) {
        pageDataKw = kw
        onRefresh()
    }

    /**
     * Skipped while a fetch runs, after the last page, or before any item has loaded.
     */
    fun onNextPage() {
        if (!pageState.end) {
            if (!pageState.loading) {
                if (pageDataList.isNotEmpty()) {
                    listJob = onList()
                }
            }
        }
    }

    fun onRefresh() {
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    private suspend fun onAddList(isRefresh: Boolean, list: List<DataLive.LiveItem>) {
        if (isRefresh) {
            // An empty first page clears the old items rather than leaving results from a previous
            // keyword on screen.
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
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
            // Advanced only after a successful append, so a failed page is requested again on the
            // next scroll.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private fun onList(isRefresh: Boolean = false) = viewModelScope.launch {
        pageState.loading = true
        try {
            val response = HttpLive.instance().liveList(
                pageDataKw, pageDataCurrent
            )
            // Error codes other than 200 show the server's message and leave the list as it was.
            if (response.errorCode == 200) {
                onAddList(isRefresh, response.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(response.errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }
}
