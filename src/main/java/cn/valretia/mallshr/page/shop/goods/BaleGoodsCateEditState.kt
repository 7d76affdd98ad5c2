/*
 * Backs an editor for a shop goods category. onShow loads the name, id and index and opens it.
 * onSub checks the name, sends it through NetGoods, and on a 200 code hands the returned item to
 * the caller and closes. Server errors and exceptions are reported through toastStateNew.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods

class BaleGoodsCateEditState {

    /**
     * Stored by onShow with a default of -1, but onSub never reads it.
     */
    var index = -1
    var name by mutableStateOf("")
    var id = 0
    var show by mutableStateOf(false)
    var subLoading by mutableStateOf(false)
    val toastStateNew = CoreToastStateNew()


    fun onShow(name: String = "", id: Int = 0, index: Int = -1) {
        this.name = name
        this.id = id
        this.index = index
        show = true
    }

    suspend fun onSub(onSuccess: (item: DatumGoods.ShopCateItem) -> Unit) {
        // Returns at once while a request is still running, so a double tap sends only one
        // request.
        if (subLoading) return
        if (name.isEmpty()) {
            toastStateNew.onToastShow(desc = "名称不能为空")
            return
        }
        subLoading = true
        try {
            val form = DatumGoods.ShopCateForm(
                cateId = id, cateName = name
            )
            val get = NetGoods.instance().onShopCateEdit(form)
            // Cleared before the code check, so both the success path and the server-error path
            // end idle.
            subLoading = false
            if (get.errorCode == 200) {
                onSuccess.invoke(get.data)
                show = false
                return
            }
            toastStateNew.onToastShow(get.errorMsg)
        } catch (e: Exception) {
            subLoading = false
            toastStateNew.onToastShow("系统繁忙")
        }
    }

}
