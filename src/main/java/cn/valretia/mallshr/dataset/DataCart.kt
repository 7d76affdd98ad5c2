/*
 * Holds the cart's data types: Item entries go into CartForm, or into BuyForm together with an
 * addressId, while ShopItem groups GoodsItem rows for display and CountItem holds price, weight
 * and count totals. ShopItem and GoodsItem copy constructor values into Compose state in their
 * class bodies, so UI edits cause recomposition but are left out of equals, toString and copy.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Has no members of its own and only scopes the nested types.
 */
class DataCart {
    // 购物车数组
    data class CartForm(
        val list: List<Item> = emptyList()
    )

    data class Item(
        var buyNub: Int,
        val goodsId: Long,
        val skuId: Long
    )

    // 购买数组
    data class BuyForm(
        val list: List<Item> = emptyList(),
        val addressId: Int = 0
    )

    // 店铺项
    data class ShopItem(
        val itemKey: String,
        val sysKey: Int,
        val sysName: String,
        val buyNub: Int = 0,
        val skuNub: Int = 0,
        val totalFee: Long = 0,
        val totalWeight: Int = 0,
        val check: Boolean = true,
        var goods: List<GoodsItem> = emptyList()
    ) {
        /**
         * Set once from check, so later toggles leave check unchanged, and copy() starts again
         * from check.
         */
        var checkState by mutableStateOf(check)
    }

    // 商品项
    data class GoodsItem(
        val itemKey: String,
        val buyId: String = "",
        val goodsId: Long = 0,
        val skuId: Long = 0,
        val goodsName: String = "",
        val skuName: String = "",
        val goodsPrice: Long = 0,
        val goodsStock: Int = 0,
        val goodsLowest: Int = 1,
        val goodsThumb: String = "",
        val goodsUnit: String = "",
        val goodsWeight: Int = 0,
        val skuState: Boolean = false,
        var buyNub: Int = 0,
        val totalFee: Long = 0,
        val totalWeight: Int = 0,
        val check: Boolean = true
    ) {
        var checkState by mutableStateOf(check)
        /**
         * Starts equal to buyNub, and edits to it are not written back to buyNub.
         */
        var buyNubNew by mutableIntStateOf(buyNub)
    }

    // 计数
    data class CountItem(
        val price: Long,
        val weight: Int,
        val nub: Int
    )
}
