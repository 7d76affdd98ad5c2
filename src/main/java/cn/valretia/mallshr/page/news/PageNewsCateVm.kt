/*
 * Loads one news category a page at a time and keeps the items in observable lists for the UI.
 * onInit stores the category id and calls onRefresh, which cancels any running load, resets to
 * page 1 and launches onList in refresh mode. onNextPage launches onList for pageDataCurrent.
 * onList fetches that page and passes a successful result to onAddList, which replaces or appends
 * the items, advances the page counter and updates pageState.
 */
package cn.valretia.mallshr.page.news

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

class PageNewsCateVm : ViewModel() {
    private var whereDataId = 0
    val toastStateNew = CoreToastStateNew()

    //列表页面参数
    var pageState = PageState()
    val pageDataList = mutableStateListOf<DataNews.Item>()
    var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null

    fun onInit(cateId:Int){
        this.whereDataId = cateId
        this.onRefresh()
    }

    //下一页
    fun onNextPage(){
        // An empty list means the first page has not loaded yet, so paging waits for a refresh.
        if (pageState.end || pageState.loading || pageDataList.isEmpty()) return
        listJob = this.onList()
    }

    //第一页，下拉刷新。刷新页面
    fun onRefresh(){
        // Cancelling first stops an older response from adding stale items after the reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = this.onList(true)
    }


    //添加列表
    private suspend fun onAddList(isRefresh:Boolean = false,list:List<DataNews.Item>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size>=AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            }else {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        } else {
            pageDataList.addAll(list)
            // The page number moves only after a page arrives, so a failed request retries the same
            // page.
            pageDataCurrent += 1
            // A short page is treated as the last one.
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    //获取分类新闻列表
    private fun onList(isRefresh:Boolean = false) = viewModelScope.launch {
        pageState.loading = true
        try {
            val list = HttpNews.instance().onCateNewsList(this@PageNewsCateVm.whereDataId,pageDataCurrent)
            if (list.errorCode == 200) {
                this@PageNewsCateVm.onAddList(isRefresh,list.list)
                return@launch
            }
            pageState.loading = false
            toastStateNew.onToastShow(list.errorMsg)
            return@launch
        } catch (e: Exception) {
            // Cancellation from onRefresh is rethrown so a cancelled job ends quietly instead of
            // showing the busy toast.
            if (e is CancellationException) throw e
            println("####${e}")
            toastStateNew.onToastShow("系统繁忙")
        }
        pageState.loading = false
    }



}
