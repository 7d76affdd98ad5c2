/*
 * Holds the state for a shop's storefront page in the client: a paged goods list, the shop's basic
 * info, the follow state and a category picker. onInit stores the shop key and calls onRefresh.
 * onRefresh cancels any running list request, resets paging to page one, and starts both the
 * goods-list and shop-info requests. Choosing a category saves it as the list filter and
 * refreshes. Server errors and exceptions are shown as toast messages.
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
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.dataset.DataShop
import cn.valretia.mallshr.http.HttpShop
import cn.valretia.mallshr.http.HttpUser

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 用户端店铺首页
 */
class PageShopIndexVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()

    //分页状态
    var pageState = PageState()

    //店铺信息
    val info = ShopInfoBase()

    //数据列表
    val pageDataList = mutableStateListOf<DataGoods.Item>()

    //页码
    private var pageDataCurrent by mutableIntStateOf(1)

    //当前列表请求
    private var listJob: Job? = null

    //商品分类对话框
    var cateDataShow by mutableStateOf(false)

    //商品分类列表
    val cateDataList = mutableStateListOf<DataShop.CateItem>()

    //数据查询：商品分类ID
    private var whereGoodsDataCateId by mutableIntStateOf(0)

    /**
     * A key below 1 stops here with a toast, so no request is sent for it.
     */
    fun onInit(sysKey: Int) {
        if (sysKey < 1) {
            viewModelScope.launch { toastStateNew.onToastShow("参数错误") }
            return
        }
        info.sysKey = sysKey
        onRefresh()
    }

    /**
     * 下一页
     */
    fun onNextPage() {
        // This blocks a second page request while one is running or after the last page. The empty
        // check keeps paging from starting before a refresh has filled page one.
        if (pageState.end || pageState.loading) return
        if (pageDataList.isEmpty()) return
        listJob = onList()
    }

    /**
     * 刷新
     */
    fun onRefresh() {
        // Cancelling first stops an older request from adding its page after the list has been
        // reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
        onShopHttp()
    }

    /**
     * 添加列表
     */
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataGoods.Item>) {
        // A refresh replaces the whole list. A page counts as full when its size is at least
        // AppConfig.pageComNub. If that value were 10, ten items would keep paging open and seven
        // would mark the first page as the last.
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                // Page one is now loaded, so the next request asks for page 2.
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            } else {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        } else {
            pageDataList.addAll(list)
            // After a full page, the next onNextPage call asks for the page after this one.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) pageState.onPageEnd()
            else pageState.onLoadEnd()
        }
    }

    /**
     * 商品分类对话框：开启
     */
    fun onCateShow() {
        cateDataShow = true
        // Categories are fetched only while the list is empty, so a failed fetch is retried on the
        // next open.
        if (cateDataList.isEmpty()) onCate()
    }

    /**
     * 商品分类对话框：选择分类
     * @param cateId : 商品分类ID
     */
    fun onCateSelect(cateId: Int) {
        cateDataShow = false
        whereGoodsDataCateId = cateId
        onRefresh()
    }

    /**
     * 关注
     */
    fun onLove() = viewModelScope.launch {
        // The follow flag flips before the request is sent. The request's result is not read here.
        info.loveState = !info.loveState
        try {
            HttpUser.instance().onShopLove(sysKey = info.sysKey)
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    /**
     * 获取该系统商品分类
     */
    private fun onCate() = viewModelScope.launch {
        try {
            val result = HttpShop.instance().onGoodsCate(sysKey = info.sysKey)
            // Code 200 marks success. Any other code shows the server's errorMsg.
            if (result.errorCode == 200) {
                cateDataList.clear()
                cateDataList.addAll(result.list)
            } else toastStateNew.onToastShow(result.errorMsg)
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    //region 服务器数据交互

    //获取该店铺基本信息
    private fun onShopHttp() = viewModelScope.launch {
        try {
            val result = HttpShop.instance().onInfoBase(sysKey = info.sysKey)
            if (result.errorCode == 200) info.onInit(result.data)
            else toastStateNew.onToastShow(result.errorMsg)
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    //获取该系统商品列表
    //@param isRefresh : 是否刷新
    private fun onList(isRefresh: Boolean = false) = viewModelScope.launch {
        // On success, onAddList passes the loading state to the PageState methods. On the failure
        // paths below, loading is cleared here.
        pageState.loading = true
        try {
            val result =
                HttpShop.instance().onGoodsList(
                    sysKey = info.sysKey,
                    cateId = whereGoodsDataCateId,
                    pageCurrent = pageDataCurrent
                )
            if (result.errorCode == 200) {
                onAddList(isRefresh, result.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(result.errorMsg)
            }
        } catch (e: Exception) {
            // Cancellation from onRefresh is rethrown, so it shows no toast and leaves loading as
            // the newer request set it.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

    //endregion
}
