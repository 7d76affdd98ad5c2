/*
 * Holds the basic fields of the goods form as Compose state, so an input recomposes whenever its
 * text changes. onInit turns a loaded record into display text: money, discount and weight go
 * through ToolMath, and the stock figures go through plain string templates. onClear resets every
 * field for a new entry. goodsId is an ordinary var, so changing it triggers no recomposition.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.tool.ToolMath

/**
 * The goods form's basic fields as the inputs show them: price in yuan, weight in kilograms and
 * discount in 折, each as typed text. ScreenGoodsAddVm.onSub turns them back into a DatumGoods.Base.
 */
class Base {
    var goodsId = 0
    var goodsName by mutableStateOf("")
    var goodsPrice by mutableStateOf("")
    var goodsStock by mutableStateOf("")
    var goodsLowest by mutableStateOf("")
    var goodsDiscount by mutableStateOf("")
    var goodsUnit by mutableStateOf("")
    var goodsWeight by mutableStateOf("")

    /**
     * Fills the fields from a loaded goods record.
     */
    fun onInit(data: DatumGoods.Base) {
        goodsId = data.goodsId
        goodsName = data.goodsName
        goodsPrice = ToolMath.toRmb(data.goodsPrice)
        // Stock and goodsLowest are shown as the bare integers, with no unit conversion, unlike
        // price, discount and weight.
        goodsStock = "${data.goodsStock}"
        goodsLowest = "${data.goodsLowest}"
        goodsDiscount = ToolMath.toDiscount(data.goodsDiscount)
        goodsUnit = data.goodsUnit
        goodsWeight = ToolMath.toKg(data.goodsWeight)
    }

    /**
     * Empties every field for a new goods record; goodsId goes back to 0.
     */
    fun onClear() {
        goodsId = 0
        goodsName = ""
        goodsPrice = ""
        goodsStock = ""
        goodsLowest = ""
        goodsDiscount = ""
        goodsUnit = ""
        goodsWeight = ""
    }
}
