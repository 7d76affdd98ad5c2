/*
 * Holds the screen state for one order refund and drives its network calls. onInit stores the
 * order id and starts a load through onInfo, which fills the Compose-observable base, goods,
 * state, attach and message lists and sets cardState to Success or No. onRefresh repeats that
 * load. onAgree, onReject and onRefundDesc send base.refundId from the last successful load, so
 * they depend on it having completed. onSize turns the available width into grid dimensions held
 * in boxSize.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder
import cn.valretia.mallshr.page.client.group.GroupBoxSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ScreenOrderRefundVm:ViewModel() {

    val toastStateNew = CoreToastStateNew()

    var editState = CoreEditBaseNewState()
    var cardState by mutableStateOf(CompCardDataStatus.Loading)

    var orderId = ""
    var boxSize = GroupBoxSize()
    var base by mutableStateOf(DatumOrder.RefundInfoBase())
    val goods = mutableStateListOf<DatumOrder.RefundGoodsLi>()
    var state by mutableStateOf(DatumOrder.RefundState())
    val attach = mutableStateListOf<DatumOrder.AttachItem>()
    val userList = mutableStateListOf<DatumOrder.RefundMessItem>()
    val shopList = mutableStateListOf<DatumOrder.RefundMessItem>()

    var httpLoading by mutableStateOf(false)

    fun onInit(orderId:String){
        // An empty id skips the request and goes straight to the No card state.
        if(orderId.isEmpty()){
            cardState = CompCardDataStatus.No
        }else{
            this.orderId = orderId
            onInfo()
        }
    }

    fun onSize(maxDp:Float,maxPx:Int,boxPaddingPx:Int,gridGutter:Int){
        if(maxDp < 16f){
            return
        }
        if(maxPx < 16){
            return
        }
        // Example: maxDp 376 gives (376-16)/90 = 4.0, so 4 columns. With maxPx 1128, padding 48
        // and gutter 24, the usable width is 1128-48-72 = 1008, each cell is 252 px wide, and its
        // height is 226 px at the 0.9 ratio.
        val size90Dp = (maxDp - 16) / 90
        val gridColumns = size90Dp.roundToInt().coerceAtLeast(1)
        val gridMaxWidth = maxPx - boxPaddingPx - ((gridColumns - 1) * gridGutter)
        // Clamping keeps the cell width from going negative when padding and gutters exceed maxPx.
        val gridWidth = (gridMaxWidth / gridColumns).coerceIn(0..Int.MAX_VALUE)
        boxSize.maxDp = maxDp
        boxSize.gridColumns = gridColumns
        boxSize.gridGutter = gridGutter
        boxSize.gridHeight = (gridWidth * 0.9).toInt()
        boxSize.gridWidth = gridWidth
    }

    fun onRefresh(){
        onInfo()
    }


    /**
     * Each list is cleared before it is refilled, so a refresh replaces the items instead of
     * appending them. A non-200 code or an exception only switches to the No state and leaves
     * previously loaded data in place.
     */
    private fun onInfo() = viewModelScope.launch {
        try {
            val res = NetOrder.instance().onRefundOrderInfo(orderId)
            println(res)
            if(res.errorCode == 200){
//                load data
                base = res.data.base
                goods.clear()
                goods.addAll(res.data.goods)
                state = res.data.state
                attach.clear()
                attach.addAll(res.data.attach)
                userList.clear()
                userList.addAll(res.data.userList)
                shopList.clear()
                shopList.addAll(res.data.shopList)
//                load status
                cardState = CompCardDataStatus.Success
            }else{
                cardState = CompCardDataStatus.No
            }
        }catch (_:Exception){
            cardState = CompCardDataStatus.No
        }
    }

    fun onAgree() = viewModelScope.launch {
        // httpLoading is reset on both the response path and the exception path.
        httpLoading = true
        try{
            val res = NetOrder.instance().onRefundAgree(base.refundId)
            if(res.errorCode == 200){
                toastStateNew.onToastShow("退款成功")
                // On success the agree, appeal and reject actions are turned off and the status
                // label is updated locally, without reloading the order.
                state.agreeStateNew = false
                state.appealStateNew = false
                state.rejectStateNew = false
                state.stateNameNew = "退款中"
            }else{
                toastStateNew.onToastShow(res.errorMsg)
            }
            httpLoading = false
        }catch (_:Exception){
            httpLoading = false
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    fun onReject() = viewModelScope.launch {
        try{
            // The request carries the refund id plus the media and description from editState's
            // form. Success calls onSuccess on the editor, while failures call onCanCel instead.
            val res = NetOrder.instance().onRefundReject(DatumOrder.RejectForm(refundId = base.refundId, media = editState.form.onUpMediaToMedia(), desc = editState.form.desc))
            if(res.errorCode == 200){
                editState.onToast("拒绝退货成功")
                state.agreeStateNew = false
                // After a rejection only the appeal action stays enabled, and the reject flag is
                // not touched.
                state.appealStateNew = true
                state.stateNameNew = "拒绝退货"
                editState.onSuccess()
            }else{
                editState.onToast(res.errorMsg)
                editState.onCanCel()
            }
        }catch (_:Exception){
            editState.onToast("系统繁忙")
            editState.onCanCel()
        }
    }

    fun onRefundDesc() = viewModelScope.launch {
        try {
            // Sends the same form payload as onReject but to onRefundDesc. Success leaves the
            // state flags unchanged.
            val res = NetOrder.instance().onRefundDesc(DatumOrder.RejectForm(refundId = base.refundId, media = editState.form.onUpMediaToMedia(), desc = editState.form.desc))
            if(res.errorCode == 200){
                editState.onToast("申诉成功")
                editState.onSuccess()
            }else{
                editState.onToast(res.errorMsg)
                editState.onCanCel()
            }
        }catch (_:Exception){
            editState.onToast("系统繁忙")
            editState.onCanCel()
        }
    }

}
