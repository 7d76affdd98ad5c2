/*
 * Holds the Compose state for one address dialog, used both to add a new address and to edit an
 * existing one. onShow clears or prefills the form and opens it, and region picks flow through
 * onRegionSub into the private region fields and the joined display text. onCheck validates the
 * required fields, then requests a confirmation through the toast state with the value "sub".
 * onSub posts the form through HttpUser and reports failures through the same toast, while
 * subLoading blocks repeated checks during a request.
 */
package cn.valretia.mallshr.page.client.user

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser

/**
 * 用户地址添加弹窗
 */
class PackAddressAddState {

    // 是否显示弹窗
    var show by mutableStateOf(false)

    // 开启弹窗
    fun onShow(item: DataUser.AddressItem? = null) {
        // A null item starts a new address with id 0 and every field blank; a non-null item
        // prefills all fields so the same form edits it.
        if (item == null) {
            formDataAddressId = 0
            formDataUserName = ""
            formDataUserMobile = ""
            formDataProvinceName = ""
            formDataCityName = ""
            formDataCountryName = ""
            formDataStreetName = ""
            regionDataName = ""
            formDataAddressInfo = ""
            show = true
        } else {
            formDataAddressId = item.addressId
            formDataUserName = item.userName
            formDataUserMobile = item.mobile
            formDataProvinceName = item.provinceName
            formDataCityName = item.cityName
            formDataCountryName = item.countryName
            formDataStreetName = item.streetName
            // The display text joins the four names with no separator, so "P", "C", "X" and an
            // empty street give "PCX".
            regionDataName = item.provinceName + item.cityName + item.countryName + item.streetName
            formDataAddressInfo = item.address
            show = true
        }
    }

    // 关闭弹窗
    fun onClose() {
        show = false
    }

    // 区域选择
    val regionState = CorePickRegionNewState()

    // 区域选择确定回调
    fun onRegionSub() {
        // Only levels present in the picked path are overwritten. The street is cleared first; any
        // other level missing from the path keeps its earlier value, and unknown types are ignored.
        formDataStreetName = ""
        regionState.pageDataHead.forEach {
            when (it.type) {
                "county" -> formDataCountryName = it.name
                "province" -> formDataProvinceName = it.name
                "street" -> formDataStreetName = it.name
                "city" -> formDataCityName = it.name
            }
        }
        // Display text joins every picked name in path order, so it can show a level whose stored
        // field kept an older value.
        regionDataName = regionState.pageDataHead.joinToString(separator = "") { it.name }
    }

    // Toast
    val toastStateNew = CoreToastStateNew()

    // 表单数据
    private var formDataAddressId by mutableIntStateOf(0)
    var formDataUserName by mutableStateOf("")
    var formDataUserMobile by mutableStateOf("")
    private var formDataProvinceName by mutableStateOf("")
    private var formDataCityName by mutableStateOf("")
    private var formDataCountryName by mutableStateOf("")
    private var formDataStreetName by mutableStateOf("")
    var formDataAddressInfo by mutableStateOf("")

    // 表单数据展示
    var regionDataName by mutableStateOf("")

    // 提交
    var subLoading by mutableStateOf(false)

    // 校验表单并弹出确认框
    suspend fun onCheck() {
        // While a submission is running, the check does nothing, so no second confirmation can
        // open.
        if (subLoading) return
        if (formDataUserName.isEmpty()) {
            toastStateNew.onToastShow("联系人不能为空")
            return
        }
        if (formDataUserMobile.isEmpty()) {
            toastStateNew.onToastShow("联系电话不能为空")
            return
        }
        // Only the city stands in for the region, so province, county or street may still be blank
        // when the form passes.
        if (formDataCityName.isEmpty()) {
            toastStateNew.onToastShow("请选择行政区域")
            return
        }
        if (formDataAddressInfo.isEmpty()) {
            toastStateNew.onToastShow("详细地址不能为空")
            return
        }
        toastStateNew.onConfirmShow("确认保存", value = "sub")
    }

    // 确认提交
    suspend fun onSub(onSuccess: () -> Unit) {
        // Set before the request so onCheck ignores input until the result is handled.
        subLoading = true
        try {
            val res = HttpUser.instance().onAddressAdd(
                DataUser.AddressForm(
                    formDataAddressId,
                    formDataUserName,
                    formDataUserMobile,
                    formDataProvinceName,
                    formDataCityName,
                    formDataCountryName,
                    formDataStreetName,
                    formDataAddressInfo
                )
            )
            // Only errorCode 200 counts as success; any other code shows the server's own message.
            if (res.errorCode == 200) {
                onSuccess()
            } else {
                toastStateNew.onToastShow(res.errorMsg)
            }
        } catch (_: Exception) {
            // Any exception from the request is turned into a generic busy toast instead of
            // propagating to the caller.
            toastStateNew.onToastShow("系统繁忙")
        }
        // Reached after success, an error code or an exception, so the flag always clears;
        // onSuccess runs while it is still true.
        subLoading = false
    }

}
