/*
 * Drives a user address list screen: it loads addresses from HttpUser into an observable list,
 * sets a card status for login-required, empty or success, and deletes one address by id. onInit
 * must run first, since it picks the list mode and calls onList; without a token it only sets the
 * login status. Callers set delDataIndex and delDataAddressId before calling onDel.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.page.client.user.PackAddressAddState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageUserAddressVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()
    val addState = PackAddressAddState()
    val pageDataList = mutableStateListOf<DataUser.AddressItem>()

    /**
     * Stays Loading until onInit or onList sets another status.
     */
    var cardState by mutableStateOf(CompCardDataStatus.Loading)

    /**
     * Passed to onAddressList as the list mode.
     */
    var mode = "com"

    fun onInit(v: String = "com") {
        if (AppConfig.token.isEmpty()) {
            cardState = CompCardDataStatus.Login
            return
        }
        // only "buy" is passed through, any other value falls back to "com"
        mode = if (v != "buy") "com" else "buy"
        onList()
    }

    /**
     * The list is replaced only when errorCode is 200; on an error response or an exception the
     * old items stay and the status becomes No.
     */
    fun onList(): Job = viewModelScope.launch {
        try {
            val response = HttpUser.instance()
                .onAddressList(mode)
            if (response.errorCode == 200) {
                pageDataList.clear()
                pageDataList.addAll(response.list)
                cardState = if (response.list.isEmpty()){
                    CompCardDataStatus.No
                }else{
                    CompCardDataStatus.Success
                }
            } else {
                toastStateNew.onToastShow(response.errorMsg)
                cardState = CompCardDataStatus.No
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            cardState = CompCardDataStatus.No
        }
    }

    /**
     * With -1, getOrNull returns null, so no local row is removed.
     */
    var delDataIndex = -1
    var delDataAddressId = 0
    fun onDel(): Job = viewModelScope.launch {
        try {
            val response = HttpUser.instance()
                .onDelAddress(delDataAddressId)
            if (response.errorCode != 200) {
                toastStateNew.onToastShow(response.errorMsg)
                return@launch
            } else {
                toastStateNew.onToastShow("删除成功")
            }
            // The row is removed only after the server confirms; an index outside the list, such
            // as 5 in a three-item list, skips removal instead of throwing.
            if (pageDataList.getOrNull(delDataIndex) != null) {
                pageDataList.removeAt(delDataIndex)
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
