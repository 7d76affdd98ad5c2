/*
 * Holds the state behind a paged order list filtered by a status string. onRefresh and
 * onStatusChange restart from page 1, and onNextPage appends the next page. All three go through
 * onList, which fetches from NetOrder and passes the result to onAddList. pageDataCurrent is the
 * page number sent with the next request, and pageState tracks loading and end of list for the UI.
 * onSend updates a loaded item in place, and onDelSub deletes delOrderId on the server and then
 * drops the row at delDataIndex, so both fields must be set before it is called.
 */
package cn.valretia.mallshr.page.shop.order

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
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompIndexOrderVm : ViewModel() {

    var pageState = PageState()
    val toastStateNew = CoreToastStateNew()

    // 状态
    val sendState = BaleOrderSendState()

    /**
     * Sent with every list request; it is "ALL" until onStatusChange replaces it.
     */
    var orderStatus by mutableStateOf("ALL")
    /**
     * Latest list load, kept so onRefresh can cancel a request still in flight before starting
     * over.
     */
    private var listJob: Job? = null
    fun onStatusChange(v: String) {
        orderStatus = v
        onRefresh()
    }

    // 列表数据
    val pageDataList = mutableStateListOf<DatumOrder.Item>()
    var pageDataCurrent by mutableIntStateOf(1)
    /**
     * Skips the request while a load is running, after the last page, or before page 1 has
     * arrived, so scrolling cannot fire duplicate or out-of-order page loads.
     */
    fun onNextPage() {
        if (pageState.end) return
        if (pageState.loading) return
        if (pageDataList.isEmpty()) return
        listJob = onList(false)
    }

    fun onRefresh() {
        // Cancelling first stops a slow earlier response, such as one for the previous status,
        // from writing into the reset list.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DatumOrder.Item>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                // 空空如也
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                // Page 1 has just been used, so the next request asks for page 2.
                pageDataCurrent = 2
                // A full page (at least AppConfig.pageComNub items) means more may follow, while a
                // shorter one means this was the only page.
                if (list.size >= AppConfig.pageComNub) {
                    // 首屏 && 满页 - > 有下一页
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstLoadEnd()
                } else {
                    // 首屏 && 不满页 -> 无下一页
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstPageEnd()
                }
            }
        } else {
            pageDataList.addAll(list)
            // After page 3 is appended, the counter becomes 4 for the next call.
            pageDataCurrent++
            if (list.size >= AppConfig.pageComNub) {
                pageState.onLoadEnd()
            } else {
                pageState.onPageEnd()
            }
        }
    }

    // 加载
    private fun onList(isRefresh: Boolean = false) =
        viewModelScope.launch {
            pageState.loading = true
            try {
                val res = NetOrder.instance()
                    .onOrderList(pageDataCurrent, orderStatus)
                if (res.errorCode == 200) {
                    onAddList(isRefresh, res.list)
                    return@launch
                } else {
                    pageState.loading = false
                    toastStateNew.onToastShow(res.errorMsg)
                    return@launch
                }
            } catch (e: Exception) {
                // Rethrowing lets cancellation from onRefresh end the coroutine without showing
                // the busy toast.
                if (e is CancellationException) throw e
                toastStateNew.onToastShow("系统繁忙")
            }
            pageState.loading = false
        }


    fun onSend(index: Int) {
        val dataItem = pageDataList.getOrNull(index)
        dataItem?.apply {
            // Changes the existing item object, so no list entry is replaced.
            sendStateNew = false
            stateNameNew = "已发货"
        }
    }


    var delDataIndex: Int = -1
    var delOrderId: String = ""
    fun onDelSub() = viewModelScope.launch {
        try {
            val res = NetOrder.instance().onDel(delOrderId)
            if (res.errorCode == 200) {
                toastStateNew.onToastShow("删除成功")
            } else {
                toastStateNew.onToastShow(res.errorMsg)
                return@launch
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }
        try {
            // getOrNull skips the removal when the index is -1 or the list has shrunk since
            // delDataIndex was set.
            pageDataList.getOrNull(delDataIndex)?.let { pageDataList.removeAt(delDataIndex) }
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
        }
    }

}
