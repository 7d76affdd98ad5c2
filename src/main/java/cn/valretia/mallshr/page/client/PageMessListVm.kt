/*
 * ViewModel for a paged message list. onRefresh cancels any running load, resets to page 1 and
 * reloads. onNextPage loads the page in pageDataCurrent only when the list is not at its end, not
 * loading and not empty. onList fetches one page through HttpNews.messList; onAddList then merges
 * the items, advances the page counter and updates the shared PageState flags. Error messages go
 * out through toastStateNew.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.http.HttpNews
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageMessListVm : ViewModel() {
    var pageState = PageState()
    val toastStateNew = CoreToastStateNew()
    val pageDataList = mutableStateListOf<DataNews.MessItem>()
    /**
     * Holds the number of the next page to request, not the last one loaded; after a refresh that
     * returns items it becomes 2.
     */
    var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null

    fun onNextPage() {
        // Because the list must be non-empty, the first page can only come from onRefresh.
        if (!pageState.end && !pageState.loading && pageDataList.isNotEmpty()) {
            listJob = onList()
        }
    }

    fun onRefresh() {
        // Cancelling the previous job first stops a late response from being appended after the
        // reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    /**
     * A page shorter than AppConfig.pageComNub counts as the last one; with pageComNub 10, a
     * refresh returning 10 items calls onFirstLoadEnd, while 7 items calls onFirstPageEnd; both
     * set the next page to 2.
     */
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataNews.MessItem>) {
        if (isRefresh) {// 这是刷新的
            if (list.isEmpty()) {// 刷新但是没有任何数据
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            } else {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        } else {
            // On page 3, 4 items with pageComNub 10 are appended, the counter becomes 4, and
            // onPageEnd marks the end.
            pageDataList.addAll(list)
            pageDataCurrent += 1
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private fun onList(
        isRefresh: Boolean = false,
    ) = viewModelScope.launch {
        // The other-code and exception branches clear this flag here, while the 9000 branch only
        // sets login.
        pageState.loading = true
        try {
            val httpNews = HttpNews.instance()
            val call = httpNews.messList(pageDataCurrent)
            when (call.errorCode) {
                200 -> {
                    onAddList(isRefresh, call.list)
                }

                9000 -> {
                    pageState.login = true
                }

                else -> {
                    pageState.loading = false
                    toastStateNew.onToastShow(call.errorMsg)
                }
            }
        } catch (e: Exception) {
            // Rethrowing lets onRefresh's cancel end the coroutine without a busy toast and
            // without clearing loading.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }
}
