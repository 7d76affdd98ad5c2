/*
 * Holds one purchased goods line together with an editable quantity that Compose observes.
 */
package cn.valretia.mallshr.page.client.order

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

data class GoodsAfterItem(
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
    // 输入字段
) {
    /**
     * It starts at buyNub and sits outside the constructor, so equals() ignores it and copy()
     * resets it to buyNub.
     */
    var afterNub by mutableIntStateOf(buyNub)
}
