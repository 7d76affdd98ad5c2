/*
 * Holds the state of a shop goods-category screen. onList fetches the categories into pageDataList
 * and moves infoCardState from Loading to Success or No. onDel deletes the category given by delId
 * and then drops the row at delIndex. Both calls run in viewModelScope and report back through
 * shared Compose state, so callers must set delId and delIndex before calling onDel.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.page.shop.goods.BaleGoodsCateEditState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenGoodsCateVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()
    val editState = BaleGoodsCateEditState()

    var infoCardState by mutableStateOf<CompCardDataStatus>(CompCardDataStatus.Loading)

    val pageDataList = mutableStateListOf<DatumGoods.ShopCateItem>()
    fun onList(): Job = viewModelScope.launch {
        try {
            val res = NetGoods.instance().onShopCate()
            // This flag is shared with onDel, so any list response that comes back also clears a
            // busy state that onDel set.
            httpLoading = false
            if (res.errorCode == 200) {
                // Clearing the list before adding to it replaces the whole list, so calling onList
                // again never duplicates rows.
                pageDataList.clear()
                pageDataList.addAll(res.list)
                infoCardState = CompCardDataStatus.Success
            } else {
                infoCardState = CompCardDataStatus.No
            }
        } catch (_: Exception) {
            infoCardState = CompCardDataStatus.No
        }
    }

    // Id and list position of the category pending deletion
    var delId = 0
    var delIndex = -1
    var httpLoading by mutableStateOf(false)
    fun onDel(): Job = viewModelScope.launch {
        httpLoading = true
        try {
            val res = NetGoods.instance().onShopCateDel(delId)
            if (res.errorCode != 200) {
                toastStateNew.onToastShow(res.errorMsg)
            } else {
                toastStateNew.onToastShow("删除成功")
                // getOrNull guards against the default -1 or a stale index. If delIndex is out of
                // range, the server deletion still happens, but no row is removed locally.
                if (pageDataList.getOrNull(delIndex) != null) {
                    pageDataList.removeAt(delIndex)
                }
            }
            httpLoading = false
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            httpLoading = false
        }
    }
}
