/*
 * Models the order and refund data used across the app: list rows (Item), detail records (Info,
 * RefundInfo) and the input carried by refund and rejection forms (RefundForm, RejectForm). Detail
 * records nest a base part, a state part, goods lists and label/value attachments. Several classes
 * copy chosen constructor fields into Compose mutable state. UI code can then change a status in
 * place and have readers recompose without rebuilding the whole record.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * DataOrder holds no state of its own and only groups the nested model classes.
 */
class DataOrder {
    data class Menu(
        val title: String,
        val name: String,
    )

    /**
     * Every field has a default, so a record can be built from partial data. The totals are stored
     * as given next to the unit price and weight; nothing here computes them from buyNub.
     */
    data class GoodsItem(
        val buyId: String = "",
        val skuId: Int = 0,
        val buyNub: Int = 0,
        val sysKey: Int = 0,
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

    data class Item(
        val itemKey: String,
        val comOrderId: String,
        val orderId: String,
        val totalFee: Long = 0,
        val skuNub: Int = 0,
        val buyNub: Int = 0,
        val totalWeight: Int = 0,
        val deliveryMode: String = "",
        val createTime: String = "",
        val sysKey: Int = 0,
        val sysName: String = "",
        val stateName: String = "",
        val dUserState: Boolean = false,
        val sUserState: Boolean = false,
        val refundState: Boolean = false,
        val payState: Boolean = false,
        val cancelState: Boolean = false,
        val delState: Boolean = false,
        val goods: List<GoodsItem> = listOf(),
    ) {
        /**
         * These state properties are declared in the class body, so they are left out of equals,
         * hashCode, toString and copy. Each one starts from its matching constructor field, and
         * later writes leave that val unchanged. A copy() starts again from the copy's constructor
         * values, so edits made on the original are lost.
         */
        var stateNameNew: String by mutableStateOf(stateName)
        var cancelStateNew: Boolean by mutableStateOf(cancelState)
        var payStateNew: Boolean by mutableStateOf(payState)
        var refundStateNew: Boolean by mutableStateOf(refundState)
    }

    data class InfoBase(
        val comOrderId: String = "",
        val orderId: String = "",
        val orderStatus: String = "",
        val refundStatus: String = "",
        val deliveryMode: String = "",
        val sysKey: Int = 0,
        val sysName: String = "",
        val totalFee: Long = 0,
    ) {
        /**
         * Same pattern as Item: two InfoBase values compare equal even when their refundStatusNew
         * values differ.
         */
        var refundStatusNew: String by mutableStateOf(refundStatus)
    }

    data class InfoState(
        val stateName: String = "",
        val refundState: Boolean = false,
        val payState: Boolean = false,
        val cancelState: Boolean = false,
        val delState: Boolean = false,
    ) {
        /**
         * All five fields are mirrored here, while Item mirrors only its state name and three of
         * its flags.
         */
        var stateNameNew:String by mutableStateOf(stateName)
        var delStateNew:Boolean by mutableStateOf(delState)
        var refundStateNew:Boolean by mutableStateOf(refundState)
        var payStateNew:Boolean by mutableStateOf(payState)
        var cancelStateNew:Boolean by mutableStateOf(cancelState)
    }

    data class AttachItem(
        val label: String = "",
        val value: String = "",
    )

    /**
     * The defaults build empty nested parts, so Info() gives a complete empty record with no nulls
     * to check.
     */
    data class Info(
        val base: InfoBase = InfoBase(),
        val state: InfoState = InfoState(),
        val goods: List<GoodsItem> = listOf(),
        val attach: List<AttachItem> = listOf(),
    )

    data class RefundGoodsItem(
        val buyId: String,
        val refundNub: Int,
    )

    /**
     * Each RefundGoodsItem refers to a goods line by buyId, the same field GoodsItem carries.
     * orderId and list have no defaults, so callers must supply both.
     */
    data class RefundForm(
        val orderId: String,
        val list: List<RefundGoodsItem>,
        val media: List<DataMedia.Media> = listOf(),
        val desc: String = "",
    )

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

    data class RejectForm(
        val refundId: String = "",
        val desc: String = "",
        val media: List<DataMedia.Media> = listOf(),
    )

    data class RefundMessItem(
        val date: String = "",
        val desc: String = "",
        val media: List<DataMedia.Media> = listOf(),
    )

    /**
     * Unlike the other state classes, stateName defaults to a non-empty label, so a default
     * RefundInfo still shows text.
     */
    data class RefundState(
        val stateName: String = "未知",
        val cancelState: Boolean = false,
        val appealState: Boolean = false,
    ) {
        var stateNameNew: String by mutableStateOf(stateName)
        var cancelStateNew: Boolean by mutableStateOf(cancelState)
        var appealStateNew: Boolean by mutableStateOf(appealState)
    }

    data class RefundInfoBase(
        val refundId: String = "",
        val comOrderId: String = "",
        val orderId: String = "",
        val refundFee: Int = 0,
        val orderStatus: String = "0",
    )

    /**
     * User and shop messages are kept in two separate lists, and each entry has its own date, text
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
}
