/*
 * Holds the state for a paged list of favourited shops and the deletion of single entries. onInit
 * either switches the page to login or calls onRefresh, which resets paging and starts onList.
 * onList requests page pageDataCurrent and hands a successful result to onAddList, which replaces
 * or appends rows, advances the page number and updates pageState. listJob keeps the running load
 * so a refresh can cancel it. onDel removes one row using delDataId and delDataIndex.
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
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
个人中心 - 收藏的店铺 -
刷新       refresh
下一页     nextPage
交互提示   toast
进入登录   login
单条删除   del
 */
class PageUserShopVm : ViewModel() {
    //交互提示
    val toastStateNew = CoreToastStateNew()
    //页面状态
    val pageState = PageState()
    //数据
    val pageDataList = mutableStateListOf<DataUser.ShopItem>()
    /**
     * This is the next page to request. Refresh resets it to 1, a successful first page sets it to
     * 2, and each appended page adds 1.
     */
    var pageDataCurrent by mutableIntStateOf(1) //当前页
    private var listJob: Job? = null

    //初始化
    fun onInit() {
        if (AppConfig.token.isEmpty()){
            pageState.login = true //直接进入登录
        } else {
            pageState.login = false //刷新数据
            // Refresh only when the list is empty, so rows that are already loaded stay when the
            // page is entered again.
            if (pageDataList.isEmpty()) onRefresh()
        }
    }

    //下一页
    fun onNextPage() {
        // This stops a second page load while one is running, or after the last page.
        if (pageState.end || pageState.loading) return
        // An empty list means the first page has not loaded yet, and only onRefresh loads that.
        if (pageDataList.isNotEmpty()) { //有列表数据才加载下一页
            listJob = onList()
        }
    }

    //刷新
    fun onRefresh() {
        // Cancel first so a response for an old page cannot append after paging is reset.
        listJob?.cancel()
        pageDataCurrent = 1 //当前页
        pageState.end = false //重置结束状态
        listJob = onList(true) //加载
    }

    //设置列表数据给UI
    private suspend fun onAddList(
        isRefresh : Boolean = false,
        list: List<DataUser.ShopItem>,
    ) {
        if (isRefresh) {
            if (list.isEmpty()) { //一条都没有
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size >= AppConfig.pageComNub) { //页满，继续下一页
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            } else { //没有下一页
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        } else {
            pageDataList.addAll(list)
            pageDataCurrent ++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    //单条删除
    var delDataId : Int = 0 //删除的数据ID
    /**
     * The caller must set both fields before calling onDel. An index of -1 skips removing the row
     * locally.
     */
    var delDataIndex : Int = -1 //删除的数据在列表中的下标
    fun onDel(): Job = viewModelScope.launch {
        try {
            val result = HttpUser.instance().onShopLove(delDataId) //请求网络
            if (result.errorCode != 200) {
                //接口请求失败
                toastStateNew.onToastShow(result.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("删除成功")
            // getOrNull skips removal when the index is out of range for the current list.
            if (pageDataList.getOrNull(delDataIndex) != null) {
                pageDataList.removeAt(delDataIndex) //直接在列表中移除
            }
        } catch (e: Exception) { //网络请求失败
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    //列表
    fun onList(isRefresh : Boolean = false): Job = viewModelScope.launch {
        pageState.loading = true //页面状态
        try {
            val result = HttpUser.instance().onShopList(pageDataCurrent) //请求网络
            when (result.errorCode) {
                200 -> onAddList(isRefresh, result.list) //加载一页数据
                // Code 9000 switches the page to the login state.
                9000 -> {
                    pageState.loading = false
                    pageState.login = true //去登录
                }
                else -> {
                    pageState.loading = false
                    toastStateNew.onToastShow(result.errorMsg)
                }
            }
        } catch (e: Exception) { //网络请求失败
            // Cancellation from onRefresh is rethrown, so it is not shown as a busy toast.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false //页面状态
        }
    }
}
