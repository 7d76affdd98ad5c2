/*
 * Drives a paged goods list screen in Compose. onRefresh and onNextPage start onList, which
 * requests one page from NetGoods using the sort value, current page number and the search state's
 * keywords, category and status. onAddList then replaces or extends pageDataList and moves
 * pageState to its loaded or ended state. onDel and onStatus act on the goods picked through
 * subDataGoodsId and then update the row at subDataIndex locally. Every outcome is reported
 * through toastStateNew.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.page.shop.goods.PackGoodsSearchState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Callers must set subDataIndex and subDataGoodsId to the same row before calling onDel or
 * onStatus, because the network call uses the id and the local update uses the index.
 */
class ScreenGoodsIndexVm : ViewModel() {
    //页面状态机
    var pageState: PageState = PageState()

    //请求提示状态机
    val toastStateNew: CoreToastStateNew = CoreToastStateNew()

    //搜索状态机
    val searchState: PackGoodsSearchState = PackGoodsSearchState()

    //分页列表数据
    val pageDataList = mutableStateListOf<DatumGoods.Item>()

    //分页数据当前页
    var pageDataCurrent by mutableIntStateOf(1)

    //列表排序
    private var whereDataSort by mutableStateOf("")

    //子视图当前列表索引
    var subDataIndex by mutableIntStateOf(0)

    //子视图当前列表商品id
    var subDataGoodsId by mutableLongStateOf(0)

    //当前列表请求
    private var listJob: Job? = null

    //触发下一页事件
    fun onNextPage() {
        // Because the list must not be empty, the first page can only arrive through onRefresh;
        // the loading check stops overlapping page requests.
        if (!pageState.end && !pageState.loading && pageDataList.isNotEmpty()) {
            listJob = onList()
        }
    }

    //触发刷新列表的事件
    fun onRefresh() {
        // Cancelling first keeps a stale request from adding rows to the list that is being reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    //处理返回的分页数据
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DatumGoods.Item>) {
        // A refresh replaces the whole list; an empty result clears it and shows the empty
        // first-page state.
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
                return
            }
            // A full page means more may exist. With pageComNub 10, a refresh that returns 10
            // items keeps loading open, while one that returns 7 marks the first page as the last.
            if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
                return
            }
            pageDataList.clear()
            pageDataList.addAll(list)
            pageDataCurrent = 2
            pageState.onFirstPageEnd()
            return
        }
        // Appending moves the page counter on, so after page 2 loads the next request asks for
        // page 3.
        pageDataList.addAll(list)
        pageDataCurrent += 1
        if (list.size < AppConfig.pageComNub) {
            pageState.onPageEnd()
        } else {
            pageState.onLoadEnd()
        }
    }

    //搜索事件
    fun onSearch() {
        // Search reuses refresh, and onList reads the search state when the request is sent.
        onRefresh()
    }

    //删除商品
    fun onDel() = viewModelScope.launch {
        try {
            val res = NetGoods.instance().onGoodsDel(subDataGoodsId)
            if (res.errorCode != 200) {
                toastStateNew.onToastShow(res.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("删除成功")
        } catch (err: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }

        try {
            // An index beyond the list returns early instead of letting removeAt throw.
            pageDataList.getOrNull(subDataIndex) ?: return@launch
            pageDataList.removeAt(subDataIndex)
        } catch (err: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }
    }

    //商品操作
    fun onStatus(v: String) = viewModelScope.launch {
        try {

            val res = NetGoods.instance().onGoodsStatus(subDataGoodsId, v)

            if (res.errorCode != 200) {
                toastStateNew.onToastShow(res.errorMsg)
                return@launch
            }

            toastStateNew.onToastShow("成功")
        } catch (err: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }
        try {
            pageDataList.getOrNull(subDataIndex) ?: return@launch
            // The status is changed in place on the loaded item without fetching the list again.
            pageDataList[subDataIndex].goodsStatusNew = v
        } catch (err: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }
    }

    //处理分页列表
    private fun onList(isRefresh: Boolean = false) = viewModelScope.launch {
        // Setting loading before the request makes onNextPage ignore further triggers until this
        // one settles.
        pageState.loading = true
        try {
            val res = NetGoods.instance().onGoodsList(
                whereDataSort,
                pageDataCurrent,
                searchState.keywords,
                searchState.cateId,
                searchState.status,
            )
            if (res.errorCode != 200) {
                pageState.loading = false
                toastStateNew.onToastShow(res.errorMsg)
                return@launch
            }
            //加载状态由 onAddList 中的分页状态处理
            onAddList(isRefresh, res.list)
            return@launch
        } catch (err: Exception) {
            // A cancelled request is rethrown, so it shows no toast and skips the loading reset
            // below.
            if (err is CancellationException) throw err
            toastStateNew.onToastShow("系统繁忙")
        }
        // This line is reached only after a non-cancellation error, so another page can be tried.
        pageState.loading = false
    }
}
