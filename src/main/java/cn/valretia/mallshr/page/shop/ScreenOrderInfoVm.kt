/*
 * Loads one order's details through the order client and keeps them as Compose state: a base
 * record, goods and attachment lists, a state record, and a card status that tells the screen
 * whether data arrived. onInit stores the order id that onInfo, onRefresh and onDel all read, so
 * it must run first. onSend and onCancel only edit the current state object. onDel deletes the
 * order remotely and reports through the toast state.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder
import cn.valretia.mallshr.page.shop.order.BaleOrderCancelState
import cn.valretia.mallshr.page.shop.order.PackOrderSendState

import kotlinx.coroutines.launch

class ScreenOrderInfoVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()
    val sendState = PackOrderSendState()
    val cancelState = BaleOrderCancelState()

    var orderId = ""

    var base by mutableStateOf(DatumOrder.InfoBase())

    val goods: SnapshotStateList<DatumOrder.GoodsItem> = mutableStateListOf()

    var state by mutableStateOf(DatumOrder.InfoState())

    val attach: SnapshotStateList<DatumOrder.AttachItem> = mutableStateListOf()

    private var httpLoading by mutableStateOf(false)

    var cardInfoStatus by mutableStateOf(CompCardDataStatus.Loading)

    /**
     * The id is stored even when empty, but an empty id only shows a toast and skips loading, so
     * cardInfoStatus keeps its current value.
     */
    suspend fun onInit(orderId: String) {
        this.orderId = orderId
        if (orderId.isEmpty()) {
            toastStateNew.onToastShow("参数错误")
            return
        }
        onInfo()
    }

    fun onRefresh(){
        onInfo()
    }

    /**
     * Each list is cleared before being refilled, so a refresh replaces its contents instead of
     * appending. A non-200 code or an exception marks the card No and leaves earlier data in
     * place.
     */
    private fun onInfo() = viewModelScope.launch {
        try {
            val netOrder = NetOrder.instance()
            val netResult = netOrder.onOrderInfo(orderId)
            if (netResult.errorCode == 200) {
                base = netResult.data.base
                goods.clear()
                goods.addAll(netResult.data.goods)
                state = netResult.data.state
                attach.clear()
                attach.addAll(netResult.data.attach)
                httpLoading = false
                cardInfoStatus = CompCardDataStatus.Success
            } else {
                cardInfoStatus = CompCardDataStatus.No
            }
        } catch (e: Exception) {
            cardInfoStatus = CompCardDataStatus.No
        }
    }

    fun onSend() {
        // Changes the loaded state object in place to show the order as sent, with no network
        // request.
        state.sendStateNew = false
        state.stateNameNew = "已发货"
    }

    fun onCancel() {
        state.sendStateNew = false
        state.refundStateNew = false
        state.refundStatusNew = "I"
        state.stateNameNew = "退款中"
    }

    fun onDel() = viewModelScope.launch {
        try {
            val netOrder = NetOrder.instance()
            val temData = netOrder.onDel(orderId)
            // A failed delete shows the server's message and leaves the card unchanged. A
            // successful one switches the card to No, the same status used when loading fails.
            if (temData.errorCode != 200) {
                toastStateNew.onToastShow(temData.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("删除成功")
            cardInfoStatus = CompCardDataStatus.No
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
