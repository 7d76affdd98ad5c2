/*
 * Holds the UI state for a dialog that ships an order with a logistics name and tracking number.
 * onShow records the target order, onCheck requires both text fields and raises a confirm prompt,
 * and onSub posts them with the stored order id. Errors and the prompt go through the shared toast
 * state.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder

class BaleOrderSendState {
    // 显隐
    var show by mutableStateOf(false)

    // toast
    var toastStateNew = CoreToastStateNew()

    // 提交中
    var subLoading by mutableStateOf(false)

    // 页索引
    var pageIndex = -1

    // 页ID
    private var pageOrderId = ""

    // 物流名称
    var name by mutableStateOf("")

    // 单号
    var bill by mutableStateOf("")

    // 显
    fun onShow(index: Int, orderId: String) {
        // pageIndex is public and never read inside this class; only pageOrderId goes into the
        // request.
        this.pageIndex = index
        this.pageOrderId = orderId
        // name and bill are not reset here, so values typed for one order remain when the dialog
        // opens for another.
        show = true
    }

    // 隐
    fun onClose() {
        show = false
    }

    // 验提交
    suspend fun onCheck() {
        // Name is checked first, so with both fields empty only the logistics-name toast appears.
        if (name.isEmpty()) {
            toastStateNew.onToastShow("物流名称不能为空")
            return
        } else if (bill.isEmpty()) {
            toastStateNew.onToastShow("物流单号不能为空")
            return
        }
        // 提示
        toastStateNew.onConfirmShow(
            title = "确认发货",
            value = "send"
        )
    }

    // 提交
    suspend fun onSub(onSuccess: () -> Unit) {
        // 显示正在提交
        subLoading = true
        // 提交
        try {
            val res = NetOrder.instance().onSend(
                bodyData = DatumOrder.BillForm(
                    orderId = pageOrderId,
                    name = name,
                    bill = bill
                )
            )
            // 200 为成功
            if (res.errorCode != 200) {
                // 不成功
                subLoading = false
                // 显示提示
                toastStateNew.onToastShow(res.errorMsg)
                return
            }
            // 成功
            toastStateNew.onToastShow("发货成功")
            // subLoading is reset on success, on a non-200 errorCode and on an exception alike,
            // and onSuccess runs only for errorCode 200.
            subLoading = false
            onSuccess()
        } catch (e: Exception) {
            // 出错
            subLoading = false
            toastStateNew.onToastShow("系统繁忙")
            return
        }
    }

}
