/*
 * Holds the Compose state for a ship-order dialog. onShow records the target order and opens the
 * dialog. onCheck validates the carrier name and tracking number, then asks for confirmation with
 * the value "send". onSub posts both fields to the order API and reports the outcome through the
 * shared toast state.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder
import cn.valretia.mallshr.http.NetRes

class PackOrderSendState{
    var show by mutableStateOf(false)
    var toastStateNew = CoreToastStateNew()
    var subLoading by mutableStateOf(false)

    /**
     * Starts at -1 until onShow stores an index; it is not Compose state, so changing it alone
     * triggers no recomposition.
     */
    var pageIndex = -1
    private var pageOrderId = ""
    var name by mutableStateOf("")
    var bill by mutableStateOf("")

    fun onShow(index: Int, orderId: String) {
        pageIndex = index
        pageOrderId = orderId
        show = true
    }
    fun onClose(){ show = false }

    /**
     * Stops at the first empty field, so only one toast shows; whitespace-only input passes, since
     * isEmpty checks length only.
     */
    suspend fun onCheck(){
        if(name.isEmpty()){
            toastStateNew.onToastShow("物流名称不能为空")
            return
        }
        if(bill.isEmpty()){
            toastStateNew.onToastShow("物流单号不能为空")
            return
        }
        toastStateNew.onConfirmShow("确认发货", value = "send")
    }

    suspend fun onSub(onSuccess: () -> Unit) {
        subLoading = true
        try {
            val res: NetRes.Base = NetOrder.instance().onSend(
                DatumOrder.BillForm(
                    pageOrderId,
                    name,
                    bill
                )
            )
            // Any code other than 200 counts as failure and shows the server's message; onSuccess
            // runs only after a 200.
            if (res.errorCode != 200) {
                subLoading = false
                toastStateNew.onToastShow(res.errorMsg)
                return
            }
            toastStateNew.onToastShow("发货成功")
            subLoading = false
            onSuccess()
        } catch (_: Exception) {
            subLoading = false
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
