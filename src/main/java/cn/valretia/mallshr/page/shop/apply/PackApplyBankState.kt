/*
 * Holds the bank-account form fields as Compose state so the UI recomposes as they change. The
 * expected flow is onShow, which copies an existing DatumApply.Bank into the fields and opens the
 * form, then user edits, then onCheck to validate, then onRes to build a new Bank from the current
 * fields. onClose only hides the form and leaves the field values in place.
 */
package cn.valretia.mallshr.page.shop.apply

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.pick.CorePickRegionNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumApply

class PackApplyBankState {
    var show by mutableStateOf(false)

    val toastStateNew = CoreToastStateNew()
    val regionState = CorePickRegionNewState()

    /**
     * The value 0 means no city is chosen, and onCheck rejects any value below 1.
     */
    var cityId by mutableIntStateOf(0)
    var bankName by mutableStateOf("")
    var cityName by mutableStateOf("")
    var provinceId by mutableIntStateOf(0)
    var accountBank by mutableStateOf("")
    var accountName by mutableStateOf("")
    /**
     * Never edited here: it carries the value set by the apply page (or loaded by onShow) through
     * to onRes.
     */
    var accountType by mutableIntStateOf(0)
    var provinceName by mutableStateOf("")
    var accountNumber by mutableStateOf("")

    /**
     * This flag is separate from show, and neither onShow nor onClose changes it.
     */
    var bankDataShow by mutableStateOf(false)

    fun onShow(v: DatumApply.Bank) {
        cityId = v.cityId
        bankName = v.bankName
        cityName = v.cityName
        provinceId = v.provinceId
        accountBank = v.accountBank
        accountName = v.accountName
        accountType = v.accountType
        provinceName = v.provinceName
        accountNumber = v.accountNumber

        // The form is shown only after every field is filled, so it opens with the loaded values.
        show = true
    }

    fun onClose() {
        show = false
    }

    /**
     * The checks run in a fixed order and stop at the first failure with one toast. For example,
     * if accountBank is set but accountName is "", only the account-name toast appears and
     * onSuccess never runs. isEmpty rejects only "", so blank spaces pass.
     */
    suspend fun onCheck(onSuccess: () -> Unit) {
        if (accountBank.isEmpty()) {
            toastStateNew.onToastShow("开户行不能为空")
            return
        }
        if (accountName.isEmpty()) {
            toastStateNew.onToastShow("开户名不能为空")
            return
        }
        if (accountNumber.isEmpty()) {
            toastStateNew.onToastShow("银行帐号不能为空")
            return
        }
        // provinceId, cityName and provinceName are not checked here.
        if (cityId < 1) {
            toastStateNew.onToastShow("开户城市不能为空")
            return
        }
        if (bankName.isEmpty()) {
            toastStateNew.onToastShow("银行全称不能为空")
            return
        }

        onSuccess.invoke()
    }

    /**
     * The arguments are passed by position, so they must stay in the Bank constructor's order.
     * onRes does not call onCheck itself.
     */
    fun onRes(): DatumApply.Bank {
        return DatumApply.Bank(
            cityId, bankName, cityName, provinceId, accountBank,
            accountName, accountType, provinceName, accountNumber
        )
    }
}
