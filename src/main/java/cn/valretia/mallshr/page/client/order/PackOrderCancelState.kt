/*
 * Holds the Compose state for an order return dialog, where the user picks how many of each
 * ordered item to send back and then submits a refund request. onShow copies the order's goods
 * into editable rows and opens the dialog. onGoodsInput then sets per-row return counts, onCheck
 * validates them and asks for confirmation, and onSub sends the refund form built from those rows
 * plus the description and media in editState. orderId is only set by onShow and is read by onSub,
 * so onShow must run before any submission.
 */
package cn.valretia.mallshr.page.client.order

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.edit.CoreEditContentState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.dataset.HttpOrder

class PackOrderCancelState {

    var show by mutableStateOf(false)

    val editState = CoreEditContentState()

    val toastStateNew = CoreToastStateNew()

    private var orderId = ""

    var subLoading by mutableStateOf(false)

    val goodsList = mutableStateListOf<GoodsAfterItem>()

    /**
     * Clears the list before adding rows, so reopening the dialog for another order leaves no
     * stale rows or counts.
     */
    fun onShow(orderId: String, list: List<DataOrder.GoodsItem>) {
        this.orderId = orderId
        goodsList.clear()
        goodsList.addAll(
            list.map { item ->
                GoodsAfterItem(
                    buyId = item.buyId,
                    skuId = item.skuId,
                    buyNub = item.buyNub,
                    sysKey = item.sysKey,
                    goodsId = item.goodsId,
                    skuName = item.skuName,
                    totalFee = item.totalFee,
                    goodsName = item.goodsName,
                    goodsUnit = item.goodsUnit,
                    goodsPrice = item.goodsPrice,
                    goodsThumb = item.goodsThumb,
                    goodsWeight = item.goodsWeight
                )
            }
        )
        show = true
    }

    fun onClose() {
        show = false
    }

    /**
     * Only rows with afterNub above zero are returned. For example, counts 0, 2, 0 give one
     * RefundGoodsItem for the second row. If no row qualifies, a toast stops the flow; otherwise a
     * confirmation carrying the value "sub" is shown.
     */
    suspend fun onCheck() {
        val refundList = goodsList
            .filter { it.afterNub > 0 }
            .map {
                DataOrder.RefundGoodsItem(it.buyId, it.afterNub)
            }
        if (refundList.isEmpty()) {
            toastStateNew.onToastShow("退货商品不能为空")
            return
        }
        toastStateNew.onConfirmShow(
            title = "确认退货",
            value = "sub"
        )
    }

    suspend fun onSub(onSuccess: () -> Unit) {
        // Rebuilds the filtered list instead of reusing onCheck's, so counts edited after the
        // check are still sent; this method does not itself reject an empty list.
        val refundList = goodsList
            .filter { it.afterNub > 0 }
            .map {
                DataOrder.RefundGoodsItem(it.buyId, it.afterNub)
            }
        // subLoading is cleared on each exit path: server error, success, or exception.
        subLoading = true
        try {
            val result = HttpOrder
                .instance()
                .onGoodsRefund(
                    DataOrder.RefundForm(
                        orderId = orderId,
                        list = refundList,
                        media = editState.form.onUpMediaToMedia(),
                        desc = editState.form.desc
                    )
                )
            // Any errorCode other than 200 counts as failure; the server's message is shown and
            // onSuccess is not called.
            if (result.errorCode != 200) {
                subLoading = false
                toastStateNew.onToastShow(result.errorMsg)
                return
            }
            toastStateNew.onToastShow("退货成功")
            subLoading = false
            onSuccess()
        } catch (e: Exception) {
            subLoading = false
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    /**
     * An out-of-range index is ignored, and the value is stored as given, with no check against
     * buyNub.
     */
    fun onGoodsInput(value: Int, index: Int) {
        goodsList.getOrNull(index)?.let {
            it.afterNub = value
        }
    }
}
