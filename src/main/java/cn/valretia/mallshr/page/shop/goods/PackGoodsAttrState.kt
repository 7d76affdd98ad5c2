/*
 * Keeps the sheet's visibility flag and an observable list of editable attribute rows for
 * PackGoodsAttr. onShow copies the given AttrItem values into new AttrFormItem rows and opens the
 * sheet. Edits, additions and deletions then change only those rows, not the AttrItem objects
 * passed in.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DatumGoods.AttrFormItem
import cn.valretia.mallshr.dataset.DatumGoods.AttrItem

class PackGoodsAttrState {
    var show by mutableStateOf(false)

    val list = mutableStateListOf<AttrFormItem>()

    fun onShow(list: List<AttrItem>) {
        val itemsNew = list.map {
            AttrFormItem(name = it.name, value = it.value)
        }
        // Clearing first makes reopening replace the rows instead of appending; for example,
        // opening with 2 items after editing 3 rows leaves exactly 2.
        this.list.clear()
        this.list.addAll(itemsNew)
        show = true
    }

    fun onClose() {
        show = false
    }

    fun onAdd() {
        list.add(AttrFormItem(name = "", value = ""))
    }

    fun onEditName(index: Int, v: String) {
        // An index outside the list is ignored silently rather than throwing.
        if (list.getOrNull(index) != null) {
            list[index].namNew = v
        }
    }

    fun onEditValue(index: Int, v: String) {
        if (list.getOrNull(index) != null) {
            list[index].valueNew = v
        }
    }

    fun onDel(index: Int) {
        // There is no bounds check here; an out-of-range index throws IndexOutOfBoundsException.
        list.removeAt(index)
    }
}
