/*
 * Holds the order, refund and form data types that the mall screens pass around, with no logic
 * beyond seeding Compose state. Each constructor value is a fixed snapshot. Where a class has
 * matching "New" properties, those start from the snapshot and are Compose state that the UI can
 * change and observe. Forms such as RefundForm, BillForm and RejectForm carry only plain values.
 * Refund and reject forms reuse DataMedia.Media for their attachments.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Serves only as a namespace, with no state of its own, so each nested type is built on its own,
 * for example DatumOrder.Item(...).
 */
class DatumOrder {
    /**
     * Summarises one order in a list; itemKey, orderId and totalFee have no defaults and must be
     * given, while every other field falls back to an empty or false value.
     */
    data class Item(
        val itemKey: String,
        val comOrderId: String = "",
        val orderId: String,
        val totalFee: Long,
        val skuNub: Int = 0,
        val buyNub: Int = 0,
        val takeTime: String = "",
        val createTime: String = "",
        val totalWeight: Int = 0,
        val deliveryMode: String = "",
        val goodsList: List<GoodsItem> = listOf(),
        val stateName: String = "",
        val packState: Boolean = false,
        val delState: Boolean = false,
        val sendState: Boolean = false,
        val dUserState: Boolean = false,
        val userState: Boolean = false,
        val refundState: Boolean = false,
    ) {
        /**
         * The seven "New" properties sit in the class body, not the constructor, so equals,
         * hashCode, toString and copy ignore them. Two Items with the same constructor values are
         * equal even if one has packStateNew changed. Calling copy(stateName = "x") starts
         * stateNameNew at "x" again, and any edit made to the old instance is not carried over.
         */
        var stateNameNew by mutableStateOf(stateName)
        var packStateNew by mutableStateOf(packState)
        var delStateNew by mutableStateOf(delState)
        var sendStateNew by mutableStateOf(sendState)
        var dUserStateNew by mutableStateOf(dUserState)
        var userStateNew by mutableStateOf(userState)
        var refundStateNew by mutableStateOf(refundState)
    }

    /**
     * Describes one purchased line inside an order. Money fields here are Long, and weights are
     * Int.
     */
    data class GoodsItem(
        val buyId: String = "",
        val skuId: Int = 0,
        val buyNub: Int = 0,
        val goodsId: Int = 0,
        val skuName: String = "",
        val totalFee: Long = 0,
        val goodsName: String = "",
        val goodsUnit: String = "",
        val goodsPrice: Long = 0,
        val goodsThumb: String = "",
        val goodsWeight: Int = 0,
        val totalWeight: Int = 0,
    )

    data class AttachItem(
        val label: String = "",
        val value: String = ""
    )

    /**
     * Gathers the detail view of one order, and each part defaults to an empty instance, so
     * building Info() alone gives a usable blank state.
     */
    data class Info(
        val base: InfoBase = InfoBase(),
        val state: InfoState = InfoState(),
        val goods: List<GoodsItem> = listOf(),
        val attach: List<AttachItem> = listOf(),
    )

    data class InfoBase(
        val comOrderId: String = "",
        val orderId: String = "",
        val orderStatus: String = "",
        val refundStatus: String = "",
        val deliveryMode: String = "",
    )

    /**
     * Its default stateName is the fixed label shown when no state was supplied, and the status
     * strings default to "0".
     */
    data class InfoState(
        val stateName: String = "未知",
        val packState: Boolean = false,
        val delState: Boolean = false,
        val sendState: Boolean = false,
        val dUserState: Boolean = false,
        val userState: Boolean = false,
        val refundState: Boolean = false,
        val refundStatus: String = "0",
        val orderStatus: String = "0",
        val deliveryMode: String = "0",
        val deliveryStatus: String = "0",
    ) {
        /**
         * Each of these is Compose state seeded once from its constructor twin, so a write here
         * updates the screen but leaves the matching val unchanged.
         */
        var stateNameNew by mutableStateOf(stateName)
        var packStateNew by mutableStateOf(packState)
        var delStateNew by mutableStateOf(delState)
        var sendStateNew by mutableStateOf(sendState)
        var dUserStateNew by mutableStateOf(dUserState)
        var userStateNew by mutableStateOf(userState)
        var refundStateNew by mutableStateOf(refundState)
        /**
         * Only refundStatus gets an observable copy; orderStatus, deliveryMode and deliveryStatus
         * stay fixed after construction.
         */
        var refundStatusNew by mutableStateOf(refundStatus)
    }

    /**
     * Carries a refund request; list holds one RefundGoodsItem per purchased line, keyed by buyId.
     */
    data class RefundForm(
        val orderId: String,
        val list: List<RefundGoodsItem>,
        val media: List<DataMedia.Media> = listOf(),
        val desc: String = "",
    )

    data class RefundGoodsItem(
        val buyId: String,
        val refundNub: Int,
    )

    /**
     * Pairs an order with a name and bill string; all three must be given.
     */
    data class BillForm(
        val orderId: String,
        val name: String,
        val bill: String,
    )

    /**
     * Describes one refunded line as shown in a refund's detail view.
     */
    data class RefundGoodsLi(
        val buyId: String = "",
        val skuId: Int = 0,
        val goodsId: Int = 0,
        val goodsName: String = "",
        val skuName: String = "",
        val refundFee: Long = 0,
        val refundNub: Int = 0,
        val goodsUnit: String = "",
        val goodsPrice: Long = 0,
        val goodsThumb: String = "",
        val goodsWeight: Int = 0,
    )

    data class RefundMessItem(
        val date: String = "",
        val desc: String = "",
        val media: List<DataMedia.Media> = listOf()
    )

    /**
     * Splits the refund messages into userList and shopList, with each entry holding a date, text
     * and media.
     */
    data class RefundInfo(
        val base: RefundInfoBase = RefundInfoBase(),
        val goods: List<RefundGoodsLi> = listOf(),
        val userList: List<RefundMessItem> = listOf(),
        val shopList: List<RefundMessItem> = listOf(),
        val attach: List<AttachItem> = listOf(),
        val state: RefundState = RefundState(),
    )

    /**
     * refundFee is an Int here, while RefundGoodsLi.refundFee is a Long.
     */
    data class RefundInfoBase(
        val refundId: String = "",
        val comOrderId: String = "",
        val orderId: String = "",
        val refundFee: Int = 0,
        val orderStatus: String = "0",
    )

    data class RefundState(
        val stateName: String = "未知",
        val rejectState: Boolean = false,
        val agreeState: Boolean = false,
        val appealState: Boolean = false,
    ) {
        // These are observable copies of the reject, agree and appeal flags, seeded from the
        // constructor values and, like the others, left out of equality and copy.
        var stateNameNew by mutableStateOf(stateName)
        var rejectStateNew by mutableStateOf(rejectState)
        var agreeStateNew by mutableStateOf(agreeState)
        var appealStateNew by mutableStateOf(appealState)
    }

    /**
     * Sends a refund rejection, keyed by refundId, with optional text and media.
     */
    data class RejectForm(
        val refundId: String = "",
        val desc: String = "",
        val media: List<DataMedia.Media> = listOf()
    )

    data class GoodsCancelItem(
        val buyId: String = "",
        val skuId: Int = 0,
        val buyNub: Int = 0,
        val goodsId: Int = 0,
        val skuName: String = "",
        val goodsName: String = "",
        val goodsUnit: String = "",
        val goodsPrice: Long = 0,
        val goodsThumb: String = "",
        val goodsWeight: Int = 0,
        val totalWeight: Int = 0,
    ) {
        /**
         * Starts equal to buyNub, so with buyNub 3 afterNub reads 3 until the UI changes it.
         * mutableIntStateOf holds it as a plain Int state.
         */
        var afterNub by mutableIntStateOf(buyNub)
    }

    /**
     * Uses Int for totalFee and goodsPrice, and adds skuState, where GoodsItem uses Long.
     */
    data class GoodsItemRefund(
        val buyId: String = "",
        val skuId: Int = 0,
        val buyNub: Int = 0,
        val goodsId: Int = 0,
        val skuName: String = "",
        val skuState: Boolean = false,
        val totalFee: Int = 0,
        val goodsName: String = "",
        val goodsUnit: String = "",
        val goodsPrice: Int = 0,
        val goodsThumb: String = "",
        val goodsWeight: Int = 0,
        val totalWeight: Int = 0,
    ) {
        /**
         * Starts from buyNub like GoodsCancelItem.afterNub, and is also outside equals and copy.
         */
        var afterNub by mutableIntStateOf(buyNub)
    }

    /**
     * Holds a title and a name with no defaults.
     */
    data class Menu(
        val title: String,
        val name: String,
    )
}
