/*
 * Holds one goods item as Compose state so UI reading it recomposes on change. onShow writes the
 * four goods fields first and raises show last.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BarrageGoodsInfo {
    var show by mutableStateOf(false)
    var goodsId by mutableLongStateOf(0)
    var goodsName by mutableStateOf("")
    var goodsThumb by mutableStateOf("")
    var goodsPrice by mutableLongStateOf(0)
    fun onShow(
        goodsId: Long,
        goodsName: String,
        goodsThumb: String,
        goodsPrice: Long,
    ) {
        this.goodsId = goodsId
        this.goodsName = goodsName
        this.goodsThumb = goodsThumb
        this.goodsPrice = goodsPrice

        // Set after the fields so anything reacting to show already sees this call's goods values.
        // Nothing in this class resets it to false.
        this.show = true
    }
}
