/*
 * Holds the editable spec heads and SKU rows for a goods SKU editor as snapshot lists, filled by
 * onShow from the caller's lists. Every add, rename or delete of a head clears all SKU rows, so no
 * row outlives a head change. attrState and skuState carry the in-progress edit; onHeadSub reads
 * attrState's name and index, and an index of -1 means append.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumGoods

class BaleGoodsSkuState {

    var show by mutableStateOf(false)

    val toastStateNew = CoreToastStateNew()

    val attrState = PackGoodsSkuAttrEditState()

    val skuState = PackGoodsSkuItemEditState()

    fun onShow(
        headList: List<DatumGoods.SkuHeadItem>,
        skuList: List<DatumGoods.SkuListItem>,
    ) {
        // Clearing and refilling keeps the same observed list instances rather than replacing
        // them.
        headDataList.clear()
        headDataList.addAll(headList)
        skuDataList.clear()
        skuDataList.addAll(skuList)
        show = true
    }


    fun onClose() {
        show = false
    }

    val headDataList = mutableStateListOf<DatumGoods.SkuHeadItem>()

    /**
     * An out-of-range index is ignored, and the SKU rows are kept in that case.
     */
    fun onHeadDel(v: Int) {
        headDataList.getOrNull(v)?.let {
            headDataList.removeAt(v)
            skuDataList.clear()
        }
    }

    suspend fun onHeadSub() {
        if (attrState.name.isEmpty()) {
            toastStateNew.onToastShow("内容不能为空")
            return
        }
        if (attrState.index > -1) {
            headDataList.getOrNull(attrState.index)
            headDataList[attrState.index] =
                headDataList[attrState.index].copy(
                    name = attrState.name
                )
            skuDataList.clear()
        } else {
            // The new id is one past the largest, so ids 1 and 3 give 4, and an empty list gives
            // 1.
            val maxId = headDataList.maxOfOrNull { it.id } ?: 0
            headDataList.add(
                DatumGoods.SkuHeadItem(
                    id = maxId + 1, name = attrState.name
                )
            )
            skuDataList.clear()
        }
    }


    val skuDataList = mutableStateListOf<DatumGoods.SkuListItem>()
    fun onSkuDel(v: Int) {
        skuDataList.getOrNull(v)?.let {
            skuDataList.removeAt(v)
        }
    }

    /**
     * A non-negative index updates that row in place and keeps its skuId, while an index past the
     * end does nothing. An index of -1 appends a copy with skuId set to the largest plus one.
     */
    fun onSkuSub(v: DatumGoods.SkuListItem, index: Int) {
        if (index > -1) {
            skuDataList.getOrNull(index)?.let {
                skuDataList[index] = it.copy(
                    skuName = v.skuName,
                    skuPrice =v.skuPrice ,
                    skuThumb = v.skuThumb,
                    skuStock = v.skuStock,
                    skuWeight = v.skuWeight,
                    skuNameList = v.skuNameList
                )
            }
        } else {
            skuDataList.add(
                v.copy(
                    skuId = (skuDataList.maxOfOrNull { it.skuId } ?: 0) + 1
                )
            )
        }
    }

}
