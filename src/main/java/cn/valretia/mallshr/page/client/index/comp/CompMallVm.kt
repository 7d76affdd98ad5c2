/*
 * Holds the mall home page's goods list and search keyword as Compose state, and fetches pages
 * from HttpGoods inside viewModelScope. onSearch stores the keyword and calls onRefresh, which
 * cancels any running load, resets the page counter to 1 and starts a fresh first page. onNextPage
 * starts an append only when a first page exists and pageState is neither ended nor loading.
 * onList marks loading and requests the page for the current keyword, counter and sort, then
 * passes the result to onAddList. onAddList replaces or appends the items, advances the counter
 * and picks the next PageState by whether the batch filled AppConfig.pageComNub. Failed requests
 * show a toast and clear loading.
 */
package cn.valretia.mallshr.page.client.index.comp

import android.annotation.SuppressLint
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
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.page.client.mall.PackMallSearchState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 商城首页数据VM */
//viewModel：remember 范围：当前 NavBackStackEntry每一个展示Composable的Screen层，都会给这个页面分发一个ViewModel，
//由ViewModelProvider分发
@SuppressLint("MutableCollectionMutableState")
class CompMallVm : ViewModel(){
    //数据
    val toastStateNew = CoreToastStateNew()
    var pageState = PageState()


    /** 搜索用 */
    val searchState = PackMallSearchState()

    val pageDataList = mutableStateListOf<DataGoods.Item>()

    private var pageDataCurrent by mutableIntStateOf(1)
    var whereDataKeywords by mutableStateOf("")
    private var whereDataSort by mutableStateOf("")
    /**
     * Only onRefresh cancels this job; onNextPage overwrites it and depends on the loading check
     * so that two appends never run at once.
     */
    private var listJob: Job? = null

    /** 下一页 */
    fun onNextPage() {
        if (pageState.end){ return } //没下一页
        if (pageState.loading){ return } //在加载中，约束频率
        if (pageDataList.isEmpty()){ return } //没有第一页，不允许往下

        listJob = onList(isRefresh = false)

    }

    fun onRefresh(){
        // Cancelling first stops a slow earlier response, for an old keyword or page, from landing
        // in the refreshed list.
        listJob?.cancel()
        pageDataCurrent =1
        pageState.end = false
        listJob = onList(isRefresh = true)

    }
    /** 加载数据处理 */
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataGoods.Item>){
        if (isRefresh){ //刷新页面
            if (list.isEmpty()) { //空数据
                pageDataList.clear()
                pageState.onFirstNo() //第一页，空数据，不可下一页
            } else {//有数据处理
                if (list.size >= AppConfig.pageComNub) {
                    pageDataList.clear() //清空重新赋值，和滚动不会冲突
                    pageDataList.addAll(list)
                    // Example with pageComNub 20: a refresh returns 20 items, the counter becomes
                    // 2, and the next onNextPage asks for page 2.
                    pageDataCurrent = 2
                    pageState.onFirstLoadEnd() //第一页，数据够一页，可下一页
                }else {
                    pageDataList.clear() //清空重新赋值，和滚动不会冲突
                    pageDataList.addAll(list)
                    pageDataCurrent = 2
                    pageState.onFirstPageEnd() //第一页，数据少于一页，不可下一页

                }
            }

        }else { //加载下一页
            pageDataList.addAll(list)
            // Example with pageComNub 20: page 2 returns 7 items, the counter goes to 3, and
            // onPageEnd then makes onNextPage return early.
            pageDataCurrent += 1
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd() //非第一页，数据少于一页，不可下一页

            }else {
                pageState.onLoadEnd() //非第一页，数据够一页，可下一页
            }
        }

    }

    /** 搜索处理 */
    fun onSearch(v: String){
        whereDataKeywords = v
        onRefresh()
    }

    /** 加载列表 */
    @Suppress("SameParameterValue")
    private fun onList(isRefresh: Boolean = false): Job {
        return viewModelScope.launch {
            pageState.loading = true //加载中
            try {
                val res = HttpGoods.instance().mallGoodsList(
                    search = whereDataKeywords,
                    page = pageDataCurrent,
                    sort = whereDataSort,
                )

                if (res.errorCode == 200) { //请求成功
                    onAddList(isRefresh = isRefresh, list = res.list)
                }else {
                    pageState.loading = false //只是加载结束，可以下一页
                    toastStateNew.onToastShow(res.errorMsg)
                }
            }catch (e: CancellationException) {
                // Rethrown so that a cancel from onRefresh ends the coroutine quietly instead of
                // falling into the generic catch and showing a toast.
                throw e
            }catch (_: Exception) { //请求失败
                toastStateNew.onToastShow("系统繁忙")
                pageState.loading = false //只是加载结束，可以下一页
            }

        }
    }

}
