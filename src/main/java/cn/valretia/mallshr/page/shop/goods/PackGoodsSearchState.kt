/*
 * Holds the goods search panel's observable Compose state: whether it is shown, the chosen
 * category, the keywords and the status filter. status and statusName start out matching the first
 * entry of statusList.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.comp.form.CompFormDataRadio

class PackGoodsSearchState {
    var show by mutableStateOf(false)

    val cateState = PackGoodsShopCateState()

    var cateId by mutableIntStateOf(0)
    var cateName by mutableStateOf("")

    var keywords by mutableStateOf("")

    var status by mutableStateOf("ALL")
    var statusName by mutableStateOf("全部")
    val statusList = mutableListOf(
        CompFormDataRadio(1, "全部", "ALL"),
        CompFormDataRadio(2, "已上架", "T"),
        CompFormDataRadio(1, "已下架", "F"),
    )
}
