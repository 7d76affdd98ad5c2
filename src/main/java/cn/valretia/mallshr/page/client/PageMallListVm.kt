/*
 * Drives a paged goods list. The category id, keywords, sort and current page number feed
 * HttpGoods.mallGoodsList, and the results are merged into pageDataList while pageState tracks
 * loading and the end of the list. onInit and onSearch set the filters and then call onRefresh,
 * which cancels any running request, resets to page 1 and starts a refresh. onNextPage appends the
 * next page only when the list has not ended, is not loading and already has items. The page size
 * is AppConfig.pageComNub, and a page shorter than that marks the end.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.page.client.mall.PackMallSearchState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 商城商品列表
 */

class PageMallListVm : ViewModel() {

    var pageState = PageState()

    val searchState = PackMallSearchState()
    val toastStateNew = CoreToastStateNew()
    val pageDataList = mutableStateListOf<DataGoods.Item>()
    /**
     * Holds the page number for the next request: 1 before the first load, then one past the last
     * page fetched.
     */
    var pageDataCurrent by mutableIntStateOf(1)
    /**
     * Holds the most recently started request, so onRefresh can cancel it.
     */
    private var listJob: Job? = null

    var whereDataKeywords by mutableStateOf("")
    var whereDataCateId by mutableIntStateOf(0)
    private var whereDataSort by mutableStateOf("")

    /**
     * 初始化
     */
    fun onInit(
        cateId: Int,
        keyword: String
    ) {
        whereDataCateId = cateId
        whereDataKeywords = keyword
        onRefresh()
    }

    /**
     * 下一页加载
     */
    fun onNextPage() {
        // Together these guards allow one load at a time. They also stop paging after the last
        // page, or before a refresh has filled the list.
        if (pageState.end) return
        if (pageState.loading) return
        if (pageDataList.isEmpty()) return
        listJob = onList()
    }

    /**
     * 刷新
     */
    fun onRefresh() {
        // Cancelling first keeps a slower earlier response from arriving after the refresh and
        // mixing in results from the old filters.
        listJob?.cancel()
        // This must be reset before onList, so the refresh asks for page 1.
        pageDataCurrent = 1
        pageState.end = false
        // Old items stay on screen until the response replaces them.
        listJob = onList(true)
    }

    /**
     * 添加列表
     */
    private suspend fun onAddList(
        isRefresh: Boolean = false,
        list: List<DataGoods.Item>
    ) {
        if (isRefresh) {
            // 首次加载为空
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
                return
            }

            // 加载一页
            if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
                return
            }

            // 不足一页
            pageDataList.clear()
            pageDataList.addAll(list)
            pageDataCurrent = 2
            pageState.onFirstPageEnd()
        } else {
            pageDataList.addAll(list)
            // On page 3 with 4 of 10 items, the items are appended, the counter becomes 4 and the
            // end is marked.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    /**
     * 进行搜索
     */
    fun onSearch(
        v: String
    ) {
        whereDataKeywords = v
        // A search drops the category filter by setting it to 0, while whereDataSort is kept.
        whereDataCateId = 0
        onRefresh()
    }

    /**
     * 获取商品数据列表
     */
    private fun onList(
        isRefresh: Boolean = false
    ) = viewModelScope.launch {
        // Set before the request, so onNextPage rejects more calls while this one runs.
        pageState.loading = true

        try {
            val goods = HttpGoods.instance()
            // The filters and page number are read when this coroutine runs, so callers set them
            // before onRefresh.
            val list = goods.mallGoodsList(
                whereDataCateId,
                whereDataSort,
                pageDataCurrent,
                whereDataKeywords
            )

            if (list.errorCode == 200) {
                onAddList(isRefresh, list.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(list.errorMsg)
            }
        } catch (e: Exception) {
            // Rethrowing lets a job cancelled by onRefresh end without showing the busy toast.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
            return@launch
        }
    }

}
