/*
 * Holds the Compose state for a paged list of live goods that is shown and hidden as a panel.
 * onShow, onRefresh and onNextPage all go through onList, which fetches page pageDataCurrent and
 * passes the rows to onAddList. onAddList replaces or extends pageDataList and moves
 * pageDataCurrent and pageState forward. onDown changes one goods item's status and drops its row.
 * Errors are reported through toastStateNew rather than thrown.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.http.NetLive

class PackLiveGoodsState {
    var show by mutableStateOf(false)
    var pageState = PageState()

    val toastStateNew = CoreToastStateNew()

    val pageDataList = mutableStateListOf<DatumLive.GoodsItem>()
    /**
     * Page number the next request asks for: set to 1 by a refresh, 2 after a non-empty first
     * page, then incremented after each appended page.
     */
    var pageDataCurrent by mutableIntStateOf(1)


    suspend fun onShow() {
        if (pageDataList.isEmpty()) {
            onRefresh()
        }
        show = true
    }

    suspend fun onNextPage() {
        // Skips while a request runs, after the last page, or before any first page has rows, so
        // repeated scroll events do not stack requests.
        if (pageState.end || pageState.loading || pageDataList.isEmpty()) return
        onList(false)
    }

    suspend fun onRefresh() {
        pageDataCurrent = 1
        // Clearing end lets a refresh load again after a previous last page.
        pageState.end = false

        onList(true)
    }

    private suspend fun onAddList(
        isRefresh: Boolean = false,
        list: List<DatumLive.GoodsItem>
    ) {
        if (isRefresh) {
            if (list.isEmpty()) {
                // 无数据
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                pageDataCurrent = 2
                // With pageComNub 10, a first page of 10 rows keeps loading open, while 7 rows
                // marks the last page.
                if (list.size >= AppConfig.pageComNub) {
                    // 第一页，不是尾页
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstLoadEnd()
                } else {
                    // 第一页，是尾页
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstPageEnd()
                }
            }
        } else {
            pageDataList.addAll(list)
            pageDataCurrent++
            // 尾页
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    fun onClose() {
        show = false
    }


    private suspend fun onList(
        isRefresh: Boolean = false,
    ) {
        pageState.loading = true

        try {
            // Uses pageDataCurrent as it stands, so callers set it before calling.
            val res = NetLive.instance().goodsList(pageDataCurrent)
            if (res.errorCode == 200) {
                onAddList(isRefresh, res.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(res.errorMsg)
            }
        } catch (error: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

    suspend fun onDown(index: Int, goodsId: Long,) {
        val item = pageDataList.getOrNull(index)
        try {
            // The item is looked up by index but its status is changed by goodsId.
            val res = NetGoods.instance().onGoodsStatus(goodsId, "F")
            if (res.errorCode == 200) {
                // The row is taken before the request and removed by item, so a row that is gone
                // is skipped, but the toast still shows.
                item?.let {
                    pageDataList.remove(it)
                }
                toastStateNew.onToastShow("下架成功")
            }
        } catch (error: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
