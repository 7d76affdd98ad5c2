/*
 * Holds the goods card for a shop live page as Compose state, so composables reading these fields
 * recompose when they change; show stays false until onInit fills the goods fields.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ShopLiveGoodsInfo {
    var show by mutableStateOf(false)
    var goodsId by mutableIntStateOf(0)
    var goodsName by mutableStateOf("")
    var goodsThumb by mutableStateOf("")
    var goodsPrice by mutableIntStateOf(0)
    var goodsUnit by mutableStateOf("")

    fun onInit(
        id: Int,
        name: String,
        thumb: String,
        price: Int,
        unit: String
    ) {
        this.goodsId = id
        this.goodsName = name
        this.goodsThumb = thumb
        this.goodsPrice = price
        this.goodsUnit = unit
        // onInit never sets show back to false, so a repeat call replaces the goods while the card
        // stays shown.
        this.show = true
    }
}
