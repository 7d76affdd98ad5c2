/*
 * Backs an order list screen: it pages orders from HttpOrder by status filter, and runs delete,
 * cancel, pay and payment-query actions on items in pageDataList. Loading flows onInit → onRefresh
 * → onList → onAddList, with pageDataCurrent holding the next page to request and pageState flags
 * updated as each page arrives. Callers must set delDataIndex, cancelDataIndex or payOrderId
 * before calling the matching action. All network calls run in viewModelScope, so they end when
 * the view model is cleared.
 */
package cn.valretia.mallshr.page.client

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.dataset.HttpOrder
import cn.valretia.mallshr.plugsdk.pay.PayState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageOrderIndexVm : ViewModel() {
    var pageState: PageState = PageState()

    /**
     * 提示框视图
     */
    val toastStateNew: CoreToastStateNew = CoreToastStateNew()

    var payState : PayState = PayState()

    /**
     * 数据源
     */
    val pageDataList: SnapshotStateList<DataOrder.Item> = mutableStateListOf()

    /**
     * 当前页面
     */
    var pageDataCurrent by mutableIntStateOf(1)
    /**
     * Holds the running list request so onRefresh can cancel it before a new first-page load
     * starts.
     */
    private var listJob: Job? = null

    /**
     * 条件
     */
    var whereDataStatus: String by mutableStateOf("All")


    /**
     * 当前删除
     */
    var delDataIndex: Int = -1

    /**
     * 当前取消
     */
    var cancelDataIndex: Int = -1


    /**
     * Order targeted by onPay, onPayQuery and onPayState; while empty, onPayQuery returns without
     * a request.
     */
    var payOrderId : String = ""


    /**
     * 初始化加载
     */
    fun onInit(status: String = "ALL") {
        // With no token, only the login flag is raised and nothing loads; otherwise the filter is
        // stored before the refresh so onList requests with it.
        if (AppConfig.token.isEmpty()) {
            pageState.login = true
        } else {
            whereDataStatus = status
            this.onRefresh()
        }
    }


    /**
     * 获取下一页
     */
    fun onNextPage() {
        // Skips when the last page is reached, a request is in flight, or the list is empty, since
        // the first page must come from onRefresh.
        if (!pageState.end && !pageState.loading && pageDataList.isNotEmpty()) {
            listJob = this.onList()
        }
    }


    fun onRefresh() {
        // Cancelling first keeps an older request from writing its page into the list being
        // rebuilt.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = this.onList(true)
    }

    /**
     * With pageComNub at 10, a refresh returning 10 items replaces the list, sets page 2 and calls
     * onFirstLoadEnd. A refresh returning 4 items calls onFirstPageEnd instead. A refresh
     * returning 0 items clears the list and calls onFirstNo. An appended page of 3 items
     * increments the page and calls onPageEnd.
     */
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataOrder.Item>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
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
            // pageDataCurrent always names the next page to fetch, not the last one shown.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private fun onList(isRefresh: Boolean = false): Job {
        return viewModelScope.launch {
            // The error branches below reset loading themselves.
            pageState.loading = true
            try {
                val instance = HttpOrder.instance()
                // The filter and page are read when the coroutine runs, not when it was launched.
                val reqData = instance.onOrderList(whereDataStatus, pageDataCurrent)
                if (reqData.errorCode == 200) {
                    onAddList(isRefresh, reqData.list)
                } else {
                    pageState.loading = false
                    toastStateNew.onToastShow(reqData.errorMsg)
                }
            } catch (e: Exception) {
                // Rethrowing cancellation lets onRefresh's cancel stop this job without showing
                // the busy toast.
                if (e is CancellationException) throw e
                toastStateNew.onToastShow("系统繁忙")
                pageState.loading = false
            }
        }
    }


    fun onDel(): Job {
        return viewModelScope.launch {
            // An index of -1 or one past the list end returns quietly with no request.
            val currentItem = pageDataList.getOrNull(delDataIndex) ?: return@launch
            try {
                val instance = HttpOrder.instance()
                val reqData = instance.onOnDel(currentItem.orderId)
                if (reqData.errorCode != 200) {
                    toastStateNew.onToastShow(reqData.errorMsg)
                    return@launch
                }
                toastStateNew.onToastShow("删除成功")
                // Removal uses delDataIndex as it is after the response arrives, so the index must
                // not change while the request is pending.
                pageDataList.removeAt(delDataIndex)
            } catch (e: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }


    fun onCancel(): Job {
        return viewModelScope.launch {
            val currentItem = pageDataList.getOrNull(cancelDataIndex) ?: return@launch
            try {
                val instance = HttpOrder.instance()
                val reqData = instance.onCanCel(currentItem.orderId)
                if (reqData.errorCode != 200) {
                    toastStateNew.onToastShow(reqData.errorMsg)
                    return@launch
                }
                toastStateNew.onToastShow("取消成功，等待退款")
                // The item is changed in place: its cancel and refund actions are hidden and it is
                // relabelled, then the refund fee request uses the returned refundId.
                pageDataList[cancelDataIndex].cancelStateNew = false
                pageDataList[cancelDataIndex].refundStateNew = false
                pageDataList[cancelDataIndex].stateNameNew = "已取消"
                onRefundFee(reqData.refundId)
            } catch (e: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }


    /**
     * Launched in its own coroutine, so onCancel does not wait for it; any failure is swallowed
     * without a toast.
     */
    private fun onRefundFee(refundId: String) {
        viewModelScope.launch {
            try {
                val instance = HttpOrder.instance()
                instance.onOrderRefundFee(refundId)
            } catch (e: Exception) {
            }
        }
    }


    fun onPay(context : Context) {
        viewModelScope.launch {
            try {
                val instance = HttpOrder.instance()
                // When payState has no pay type, "z" is sent.
                val reqData = instance.onPay(payOrderId , payState.payType?.v ?: "z")
                when (reqData.errorCode) {
                    200 -> {
                        // COMPLETEPAY marks the list item paid. NOTPAY hands the returned data and
                        // context to payState to start payment. Other statuses do nothing.
                        when (reqData.status) {
                            "COMPLETEPAY" -> {
                                toastStateNew.onToastShow("已支付")
                                this@PageOrderIndexVm.onPayState()
                            }
                            "NOTPAY" -> {
                                payState.onPay(reqData.data , context)
                            }
                            else -> {

                            }
                        }

                    }

                    // Code 9000 opens a confirm dialog whose action key is "login" instead of a
                    // plain toast.
                    9000 -> {
                        toastStateNew.onConfirmShow("未登录","登陆后下单" , "立即登陆" , "login")
                    }

                    else -> {
                        toastStateNew.onToastShow(reqData.errorMsg)
                    }
                }
            } catch (e: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }


    /**
     * onSuccess runs for code 9000, other error codes and exceptions. A 200 response never calls
     * it, whatever its status.
     */
    fun onPayQuery(onSuccess : () -> Unit) {
        if (payOrderId.isEmpty()) {
            return
        }
        viewModelScope.launch {
            try {
                val instance = HttpOrder.instance()
                val reqData = instance.onPayQuery(payOrderId)
                when (reqData.errorCode) {
                    200 -> {
                        when (reqData.status) {
                            "COMPLETEPAY" -> {
                                toastStateNew.onToastShow("支付完成")
                                this@PageOrderIndexVm.onPayState()
                            }
                            else -> {

                            }
                        }

                    }

                    9000 -> {
                        toastStateNew.onConfirmShow("未登录","登陆后下单" , "立即登陆" , "login")
                        onSuccess()
                    }

                    else -> {
                        toastStateNew.onToastShow(reqData.errorMsg)
                        onSuccess()
                    }
                }
            } catch (e: Exception) {
                toastStateNew.onToastShow("系统繁忙")
                onSuccess()
            }
        }
    }


    /**
     * The item is found by order id rather than by index, so it still matches if the list changed
     * since payment began. Only the first match is updated, and nothing happens when none matches.
     */
    private fun onPayState() {
        val getIndex = pageDataList.indexOfFirst {
            it.orderId == payOrderId
        }
        if (getIndex > -1) {
            pageDataList[getIndex].payStateNew = false
            pageDataList[getIndex].stateNameNew = "已支付"
        }
    }



}
