/*
 * Holds the state for a paged list of liked items. onInit checks for a token and either flags the
 * page as needing login or calls onRefresh, which cancels any running load, resets to page 1 and
 * starts onList. onList fetches the current page and passes the results to onAddList, which
 * replaces or appends items, advances the page counter and picks a pageState method by page size.
 * onDel deletes the item named by delDataId, so callers set delDataId and delDataIndex before
 * calling it.
 */
package cn.valretia.mallshr.page.client.index.comp.love

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PackLoveVm : ViewModel() {

    val toastState = CoreToastStateNew()

    val pageDataList: SnapshotStateList<DataUser.LoveLiveItem> = mutableStateListOf()
    /**
     * Page number that onList requests next; it becomes 2 after a refresh that returns items and
     * goes up by one after each appended page.
     */
    private var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null
    var pageState = PageState()

    fun onInit() {
        if (AppConfig.token.isEmpty()) {
            pageState.isStart = true
            pageState.login = true
            pageDataList.clear()
        } else {
            pageState.isStart = true
            pageState.login = false
            onRefresh()
        }
    }

    fun onNextPage() {
        // The empty check means paging cannot start until a refresh has returned items.
        if (pageState.end || pageState.loading || pageDataList.isEmpty()) {
            return
        }
        listJob = onList()
    }

    fun onRefresh() {
        // Cancelling first keeps an older load from adding items to the list after it has been
        // reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(isRefresh = true)
    }

    private suspend fun onAddList(
        isRefresh: Boolean = false,
        list: List<DataUser.LoveLiveItem>
    ) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                pageDataCurrent = 2
                pageDataList.clear()
                pageDataList.addAll(list)
                // A full page suggests more to load: with pageComNub at 10, a page of 10 items
                // keeps paging open and a page of 7 ends it.
                if (list.size >= AppConfig.pageComNub) {
                    pageState.onFirstLoadEnd()
                } else {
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

    fun onList(isRefresh: Boolean = false): Job = viewModelScope.launch {
        pageState.loading = true
        try {
            val res = HttpUser.instance().onLoveLiveList(pageDataCurrent)
            when (res.errorCode) {
                200 -> {
                    onAddList(isRefresh, res.list)
                }

                // Code 9000 sets the login flag instead of showing a toast.
                9000 -> {
                    pageState.login = true
                    pageState.loading = false
                }

                else -> {
                    toastState.onToastShow(res.errorMsg)
                    pageState.loading = false
                }
            }
        } catch (e: Exception) {
            // Rethrowing lets onRefresh cancel a load without showing the error toast.
            if (e is CancellationException) throw e
            toastState.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

    /**
     * Set both before calling onDel; getOrNull skips removal when the index is out of range, such
     * as -1, but the success toast still shows.
     */
    var delDataId = 0
    var delDataIndex = -1

    fun onDel(): Job = viewModelScope.launch {
        try {
            val res = HttpUser.instance().onLoveLive(delDataId)
            when (res.errorCode) {
                200 -> {
                    toastState.onToastShow("删除成功")
                    pageDataList.getOrNull(
                        index = delDataIndex
                    )?.let { _ ->
                        pageDataList.removeAt(
                            index = delDataIndex
                        )
                    }
                }

                else -> {
                    toastState.onToastShow(res.errorMsg)
                }
            }
        } catch (e: Exception) {
            toastState.onToastShow("系统繁忙")
        }
    }
}
