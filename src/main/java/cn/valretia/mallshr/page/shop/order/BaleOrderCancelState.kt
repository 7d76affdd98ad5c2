/*
 * Holds the UI state for a dialog that returns goods from an order. onShow stores the order id and
 * loads that order's items, onGoodsInput sets a return quantity per item, and onCheck validates
 * the quantities and raises a confirm prompt. onSub then sends the refund request using the stored
 * id, the items and the edit form, so onShow must run first. The toast state carries both messages
 * and the confirm prompt, and subLoading marks a request in flight.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.edit.CoreEditContentState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.http.NetOrder

class BaleOrderCancelState {
    // 显隐
    var show by mutableStateOf(false)

    // 编辑值载体
    val editState = CoreEditContentState()

    // toast
    val toastStateNew = CoreToastStateNew()

    // 参数
    private var orderId = ""

    // 列表
    val goodsList = mutableStateListOf<DatumOrder.GoodsCancelItem>()

    // 提交中
    var subLoading by mutableStateOf(false)

    // 显
    fun onShow(orderId: String, list: List<DatumOrder.GoodsItem>) {
        this.orderId = orderId
        // 初始化商品
        val goodsCancelList = list.map {
            // Each order item is copied field by field into a new cancel item; afterNub is not
            // copied from the source and is set later through onGoodsInput.
            DatumOrder.GoodsCancelItem(
                buyId = it.buyId,
                skuId = it.skuId,
                buyNub = it.buyNub,
                goodsId = it.goodsId,
                skuName = it.skuName,
                goodsName = it.goodsName,
                goodsUnit = it.goodsUnit,
                goodsPrice = it.goodsPrice,
                goodsThumb = it.goodsThumb,
                goodsWeight = it.goodsWeight,
                totalWeight = it.totalWeight
            )
        }
        // Clearing first replaces the previous order's items, so opening the dialog for a second
        // order shows only that order's goods.
        goodsList.clear()
        goodsList.addAll(goodsCancelList)
        // 显
        show = true
    }

    // 隐
    fun onClose() {
        show = false
    }

    // 验提交
    suspend fun onCheck() {
        // 计算
        val goodsCancelList = goodsList.filter { it.afterNub > 0 }
        // Passes if at least one item has afterNub above zero: quantities 0, 0, 2 pass, while all
        // zeros show the empty toast and no prompt.
        if (goodsCancelList.isEmpty()) {
            toastStateNew.onToastShow("退货商品不能为空")
            return
        }
        // 提示
        toastStateNew.onConfirmShow(
            title = "确认退货",
            value = "sub"
        )
    }

    // 提交
    suspend fun onSub(onSuccess: () -> Unit) {
        // 禁止重复提交
        if (subLoading) {
            // Checked before subLoading is set, so a call made while a request is in flight stops
            // here without sending.
            toastStateNew.onToastShow("不要重复提交")
            return
        }
        // 显示正在提交
        subLoading = true
        // 提交
        val cancelList = goodsList.map {
            // Every item in goodsList is mapped with its afterNub as refundNub, and the media and
            // description come from editState.
            DatumOrder.RefundGoodsItem(
                buyId = it.buyId, refundNub = it.afterNub
            )
        }
        try {
            val res = NetOrder.instance().onRefund(
                bodyData = DatumOrder.RefundForm(
                    orderId = orderId,
                    list = cancelList,
                    media = editState.form.onUpMediaToMedia(),
                    desc = editState.form.desc
                )
            )
            // 200 为成功
            if (res.errorCode != 200) {
                // 不成功
                subLoading = false
                // 显示提示
                toastStateNew.onToastShow(res.errorMsg)
                // subLoading is cleared on every exit path so a retry is possible, and onSuccess
                // runs only when errorCode is 200.
                return
            }
            // 成功
            toastStateNew.onToastShow("退货成功")
            subLoading = false
            onSuccess()
        } catch (e: Exception) {
            // 出错
            subLoading = false
            // Any exception shows a generic busy message instead of the server's errorMsg.
            toastStateNew.onToastShow("系统繁忙")
            return
        }
    }

    // 输入
    fun onGoodsInput(value: Int, index: Int) {
        // An out-of-range index is ignored through getOrNull rather than throwing.
        val fItem = goodsList.getOrNull(index) ?: return
        fItem.afterNub = value
    }

}
