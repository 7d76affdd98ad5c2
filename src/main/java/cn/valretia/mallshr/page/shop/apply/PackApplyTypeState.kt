/*
 * Holds the open flag for PackApplyTypeState's sheet as Compose state, so changes recompose
 * PackApplyType, and a fixed list of three types with ids 1 to 3.
 */
package cn.valretia.mallshr.page.shop.apply

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DatumApply

class PackApplyTypeState {

    var show by mutableStateOf(false)
    fun onShow() {
        show = true
    }

    val list = listOf(
        DatumApply.Type(id = 1, name = "公司企业"),
        DatumApply.Type(id = 2, name = "个体工商户"),
        DatumApply.Type(id = 3, name = "个人卖家"),
    )

}
