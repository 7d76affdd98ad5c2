/*
 * Holds the state of an order detail screen and drives it with HttpOrder calls run in
 * viewModelScope. onInit stores the order id and loads the order, which fills base, goods, state
 * and attach and sets cardInfoStatus. onRefresh reloads with the stored id, so it depends on
 * onInit having run first. Cancel, refund submit and payment change fields inside state and base
 * in place rather than reloading. Messages and the login prompt go through toastStateNew, and
 * starting a payment goes through payState.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.dataset.HttpOrder
import cn.valretia.mallshr.page.client.order.PackOrderCancelState
import cn.valretia.mallshr.plugsdk.pay.PayState
import kotlinx.coroutines.launch

class PageOrderInfoVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()
    var payState = PayState()
    val cancelState = PackOrderCancelState()

    /**
     * Stays empty until onInit gets a non-empty id; the load, delete, cancel and refund requests
     * all send it.
     */
    var orderId: String = ""
    var base by mutableStateOf(DataOrder.InfoBase())
    val goods = mutableStateListOf<DataOrder.GoodsItem>()
    var state by mutableStateOf(DataOrder.InfoState())
    val attach = mutableStateListOf<DataOrder.AttachItem>()
    var httpLoading by mutableStateOf(false)
    /**
     * Becomes Success only after a load with errorCode 200; an empty id, a failed load, an
     * exception or a successful delete set it to No.
     */
    var cardInfoStatus by mutableStateOf(CompCardDataStatus.Loading)

    fun onInit(orderId: String) {
        // An empty id sends no request, and orderId keeps its earlier value.
        if (orderId.isEmpty()) {
            cardInfoStatus = CompCardDataStatus.No
            return
        }
        this.orderId = orderId
        onInfo()
    }

    fun onRefresh() {
        onInfo()
    }

    //订单信息
    private fun onInfo() = viewModelScope.launch {
        try {
            val x = HttpOrder.instance().onOrderInfo(orderId)
            if (x.errorCode == 200) {
                base = x.data.base
                // Each list is cleared before it is refilled, so a refresh replaces its items
                // instead of appending to them.
                goods.clear()
                goods.addAll(x.data.goods)
                state = x.data.state
                attach.clear()
                attach.addAll(x.data.attach)
                cardInfoStatus = CompCardDataStatus.Success
                return@launch
            }
            toastStateNew.onToastShow(x.errorMsg)
            cardInfoStatus = CompCardDataStatus.No
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            cardInfoStatus = CompCardDataStatus.No
        }
    }

    //订单删除
    fun onDel() = viewModelScope.launch {
        try {
            val x = HttpOrder.instance().onOnDel(orderId)
            if (x.errorCode != 200) {
                toastStateNew.onToastShow(x.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("删除成功")
            // Only the card status changes after a delete; base, goods, state and attach keep the
            // deleted order's data.
            cardInfoStatus = CompCardDataStatus.No
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    //同步退款订单
    private fun onOrderRefund() = viewModelScope.launch {
        try {
            // The response is ignored, and this runs as its own coroutine, so onCancel does not
            // wait for it.
            HttpOrder.instance().onOrderRefund(orderId)
        } catch (_: Exception) {
            // failures are ignored silently
        }
    }

    fun onCancel() = viewModelScope.launch {
        try {
            val x = HttpOrder.instance().onCanCel(orderId)
            if (x.errorCode != 200) {
                toastStateNew.onToastShow(x.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("取消成功，等待退款")
            // These changes are made only after the server accepts the cancel, and they mark the
            // order as cancelled with refund status "I" without reloading.
            state.cancelStateNew = false
            base.refundStatusNew = "I"
            state.stateNameNew = "已取消"
            onOrderRefund()
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    fun onRefundSub() {
        // Sends no request and only updates the local fields.
        state.refundStateNew = false
        base.refundStatusNew = "I"
        state.stateNameNew = "退款中"
    }

    fun onPay(context: Context) {
        viewModelScope.launch {
            try {
                // Sends base.orderId rather than orderId, and sends "z" when no pay type is chosen
                // or its v is null.
                val x = HttpOrder.instance().onPay(base.orderId, payState.payType?.v ?: "z")
                when (x.errorCode) {
                    // With code 200, COMPLETEPAY marks the order paid and NOTPAY passes x.data to
                    // payState to start the payment; any other status does nothing.
                    200 -> when (x.status) {
                        "COMPLETEPAY" -> {
                            toastStateNew.onToastShow("已支付")
                            onPayState()
                        }

                        "NOTPAY" -> {
                            payState.onPay(x.data, context)
                        }
                    }

                    // Code 9000 shows a confirm dialog whose value is "login".
                    9000 -> toastStateNew.onConfirmShow(
                        title = "未登录",
                        desc = "登陆后下单",
                        btnName = "立即登陆",
                        value = "login"
                    )

                    else -> toastStateNew.onToastShow(x.errorMsg)
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }

    private fun onPayState() {
        state.payStateNew = false
        state.stateNameNew = "已支付"
    }

    fun onPayQuery(onSuccess: () -> Unit) {
        // With no pay type chosen, no query is sent and onSuccess is never called.
        if (payState.payType == null) return
        viewModelScope.launch {
            try {
                val x = HttpOrder.instance().onPayQuery(base.orderId)
                when (x.errorCode) {
                    // onSuccess is not called when the code is 200, whatever the status; it runs
                    // after code 9000, after any other code and after an exception.
                    200 -> when (x.status) {
                        "COMPLETEPAY" -> {
                            onPayState()
                        }
                    }

                    9000 -> {
                        toastStateNew.onConfirmShow(
                            title = "未登录",
                            desc = "登陆后下单",
                            btnName = "立即登陆",
                            value = "login"
                        )
                        onSuccess()
                    }

                    else -> {
                        toastStateNew.onToastShow(x.errorMsg)
                        onSuccess()
                    }
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
                onSuccess()
            }
        }
    }
}
