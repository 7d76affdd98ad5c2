/*
 * Holds a paged list of video items for a Compose screen and loads pages through HttpVideo inside
 * viewModelScope. onRefresh cancels any running load and restarts from page 1, replacing the list,
 * while onNextPage appends the next page. pageDataCurrent is the next page to request, and
 * pageState carries the loading and end flags that both entry points check. A page with fewer than
 * AppConfig.pageComNub items is treated as the last one.
 */
package cn.valretia.mallshr.page.client.index.comp.video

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
import cn.valretia.mallshr.dataset.DataVideo
import cn.valretia.mallshr.http.HttpVideo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PackVideo: ViewModel() {

    // 异常弹窗
    private val toastStateNew = CoreToastStateNew()

    // 数据列表
    val pageDataList: SnapshotStateList<DataVideo.Item> = mutableStateListOf<DataVideo.Item>()

    // 当前页数
    private var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null

    // 列表页面状态
    var pageState = PageState()

    // 刷新处理
    fun onRefresh() {
        // Cancelling first keeps an older request from appending stale rows after the list is
        // reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        // 获取列表
        listJob = onList(true)
    }

    // 下一页处理
    fun onNextPage() {
        // An empty list means no first page has loaded yet, so paging waits for a refresh.
        if(pageState.end || pageState.loading || pageDataList.isEmpty()) return
        listJob = onList()
    }

    // 数据及页面状态处理
    private suspend fun onAddList(refresh: Boolean = false, data: List<DataVideo.Item>) {
        if(refresh) {
            // 判断是否无数据
            if (data.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                // Page 1 was just loaded, so the next request asks for page 2.
                pageDataCurrent = 2
                // 判断是否多页数据
                if (data.size >= AppConfig.pageComNub) {
                    pageDataList.clear()
                    pageDataList.addAll(data)
                    pageState.onFirstLoadEnd()
                } else {
                    pageDataList.clear()
                    pageDataList.addAll(data)
                    pageState.onFirstPageEnd()
                }
            }
        } else {
            pageDataList.addAll(data)
            // Advances past the page just appended, for example from 2 to 3.
            pageDataCurrent++
            // 判断是否是最后一页
            if(data.size < AppConfig.pageComNub) pageState.onPageEnd() else pageState.onLoadEnd()
        }
    }

    // 视频数据
    private fun onList(refresh: Boolean = false): Job = viewModelScope.launch {
        pageState.loading = true
        try {
            HttpVideo.instance().videoList(pageDataCurrent).also {
                if(it.errorCode == 200) {
                    onAddList(refresh, it.list)
                } else {
                    toastStateNew.onToastShow(it.errorMsg)
                    // Loading is cleared here only for failures; on success onAddList hands the
                    // state to pageState.
                    pageState.loading = false
                }
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets the cancel in onRefresh end this job quietly instead of
            // showing the busy toast.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

}
