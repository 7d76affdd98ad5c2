/*
 * Holds one product's details as Compose snapshot state, so composables that read them recompose
 * when they change; onInit writes all five fields, then raises show.
 */
package cn.valretia.mallshr.page.client.live.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

//直播间-商品信息
class GoodsInfo {
    /**
     * Starts false; only onInit changes it, and only to true.
     */
    var show by mutableStateOf(false)
    //id
    var goodsId by mutableLongStateOf(0)
    //名称
    var goodsName by mutableStateOf("")
    //缩略图
    var goodsThumb by mutableStateOf("")
    //价格
    var goodsPrice by mutableLongStateOf(0)
    //单位
    var goodsUnit by mutableStateOf("")

    //init
    fun onInit(id:Long,name:String,thumb:String,price:Long,unit:String){
        val self = this@GoodsInfo; self.goodsId = id;self.goodsName = name;self.goodsThumb = thumb;self.goodsPrice = price;self.goodsUnit = unit
        // Set after all five fields are written.
        self.show = true
    }
}
