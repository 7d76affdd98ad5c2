/*
 * Holds a shop's basic fields, which onInit copies from a DataShop.InfoBase. The name, the
 * thumbnail and the two flags are Compose state, so their readers recompose; sysKey and userId are
 * plain fields.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataShop

/*店铺基本信息*/
class ShopInfoBase {
    var sysKey: Int = 0
    var userId = 0L
    var sysName by mutableStateOf("")
    var sysThumb by mutableStateOf("")
    var sysState by mutableStateOf(false)
    var loveState by mutableStateOf(false)


    fun onInit(it: DataShop.InfoBase) {
        sysKey = it.sysKey
        userId = it.userId
        sysName = it.sysName
        sysThumb = it.sysThumb
        sysState = it.sysState
        loveState = it.loveState
    }
}
