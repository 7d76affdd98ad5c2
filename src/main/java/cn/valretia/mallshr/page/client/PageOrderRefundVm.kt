/*
 * View model for a refund-order page. onInit takes an order id, and onInfo loads the refund
 * details into Compose state: base info, goods, status, attachments, and buyer and seller
 * messages. cardState ends as Success or No. onCancel and onRefundDesc send actions for the loaded
 * refund and report the result through toastStateNew. onSize works out grid sizes from the
 * available width and stores them in boxSize.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.dataset.HttpOrder
import cn.valretia.mallshr.page.client.group.GroupBoxSize
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageOrderRefundVm: ViewModel() {

    val toastStateNew= CoreToastStateNew()

    /*编辑状态*/
    val editState= CoreEditBaseNewState()

    /*页面数据状态*/
    var cardState by mutableStateOf(CompCardDataStatus.Loading)

    /*尺寸*/
    var boxSize= GroupBoxSize()

    /*订单编号*/
    var orderId= ""

    /*订单信息*/
    var base by mutableStateOf(DataOrder.RefundInfoBase())
    /*订单商品*/
    val goods= mutableStateListOf<DataOrder.RefundGoodsLi>()
    /*信息状态*/
    var state by mutableStateOf(DataOrder.RefundState())

    /*附件列表*/
    val attach= mutableStateListOf<DataOrder.AttachItem>()
    /*买家消息*/
    val userList= mutableStateListOf<DataOrder.RefundMessItem>()
    /*卖家消息*/
    val shopList= mutableStateListOf<DataOrder.RefundMessItem>()

    /*onInit-函数*/
    fun onInit(orderId: String){
        // An empty id marks the page No without a request. Otherwise the id is kept for later
        // refreshes.
        if (orderId=="") cardState= CompCardDataStatus.No else{
            this.orderId= orderId
            onInfo()
        }
    }
    /*onSize-函数*/
    fun onSize(maxDp: Float,maxPx: Int,boxPaddingPx: Int,gridGutter: Int){
        // Widths under 16 in either unit leave boxSize unchanged.
        if (maxDp>=16&&maxPx>=16){
            /*至少一列,避免除零*/
            val gridColumns= ((maxDp-16)/90).roundToInt().coerceAtLeast(1)
            // For example, maxPx 1080, padding 48, gutter 24 and 4 columns give (1080-48-72)/4 =
            // 240. The height is then 216. Negative results become 0.
            val gridWidth= ((maxPx-boxPaddingPx-(gridColumns-1)*gridGutter)/gridColumns)
                .coerceIn(0,Int.MAX_VALUE)
            // boxSize is a plain object, so its fields are changed in place.
            boxSize.also { option ->
                option.maxDp= maxDp
                option.gridColumns= gridColumns
                option.gridGutter= gridGutter
                option.gridHeight= (gridWidth*0.90).toInt()
                option.gridWidth= gridWidth
            }
        }
    }
    /*onRefresh-函数*/
    fun onRefresh(){
        // Reloads with the orderId stored by onInit, which is still empty if onInit got an empty
        // id.
        onInfo()
    }
    /*onInfo-函数*/
    private fun onInfo(): Job= viewModelScope.launch {
        try {
            val http= HttpOrder.instance()
            val res= http.onRefundOrderInfo(orderId)
            // Only code 200 counts as success. Each list is cleared before filling, so a refresh
            // replaces the data instead of appending to it.
            if (res.errorCode==200){
                base= res.data.base
                goods.clear()
                goods.addAll(res.data.goods)
                state= res.data.state
                attach.clear()
                attach.addAll(res.data.attach)
                userList.clear()
                userList.addAll(res.data.userList)
                shopList.clear()
                shopList.addAll(res.data.shopList)
                cardState= CompCardDataStatus.Success
            }else{
                toastStateNew.onToastShow(res.errorMsg)
                cardState= CompCardDataStatus.No
            }
        }catch (e: Exception){
            // Any exception gives a generic toast and the No status.
            toastStateNew.onToastShow("系统繁忙")
            cardState= CompCardDataStatus.No
        }
    }

    /*onCancel--函数*/
    fun onCancel(): Job= viewModelScope.launch{
        try {
            val http= HttpOrder.instance()
            // Uses refundId from the last loaded base, so this depends on an earlier onInfo
            // success.
            val res= http.onRefundCancel(base.refundId)
            if (res.errorCode==200){
                toastStateNew.onToastShow("取消成功")
                // Changes fields of the current state object in place rather than assigning a new
                // one.
                state.cancelStateNew= false
                state.appealStateNew= false
                state.stateNameNew= "已取消"
            }else toastStateNew.onToastShow(res.errorMsg)
        }catch (e: Exception){
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    /*onRefundDesc--函数*/
    fun onRefundDesc(): Job= viewModelScope.launch{
        try {
            val http= HttpOrder.instance()
            val id= base.refundId
            // Builds the request from the refund id and the edit form's media and description. On
            // success nothing is reloaded.
            val media= editState.form.onUpMediaToMedia()
            val desc= editState.form.desc
            val form= DataOrder.RejectForm(id,desc,media)
            val res= http.onRefundDesc(form)
            if (res.errorCode==200) toastStateNew.onToastShow("成功")
            else toastStateNew.onToastShow(res.errorMsg)
        }catch (e: Exception){
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
