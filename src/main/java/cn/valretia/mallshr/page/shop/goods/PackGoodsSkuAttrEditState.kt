/*
 * Holds state for a single-value edit dialog: onShow stores name and index, which default to empty
 * and -1, and then sets show.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PackGoodsSkuAttrEditState {
    var show by mutableStateOf(false)

    var name by mutableStateOf("")
    var index = -1

    fun onShow(name: String = "", index: Int = -1) {
        this.name = name
        this.index = index
        show = true
    }
}
