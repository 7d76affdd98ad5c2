/*
 * A ViewModel that holds Compose-observable state for a merchant certification application. It
 * covers a subject type, four form sections (license, ID card, bank, store) and a status banner
 * made of status, title and description. onInit loads the saved application through onInfo, which
 * overwrites those fields with server data. onCheck validates locally and, if everything passes,
 * only opens a confirmation carrying the value "sub"; onSub sends the form and onResetSub clears
 * the server-side submission. subDataLoading is shared by onSub and onResetSub, and onCheck
 * returns early while it is true.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.http.NetApply
import cn.valretia.mallshr.page.shop.apply.PackApplyBankState
import cn.valretia.mallshr.page.shop.apply.PackApplyIdCardState
import cn.valretia.mallshr.page.shop.apply.PackApplyLicenseState
import cn.valretia.mallshr.page.shop.apply.PackApplyStoreState
import cn.valretia.mallshr.page.shop.apply.PackApplyTypeState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageApplyIndexVm : ViewModel() {
    val toastStateNew = CoreToastStateNew()
    val typeState = PackApplyTypeState()
    /**
     * Only 1, 2 and 3 pass onCheck, so the default 0 blocks submission until a type is set;
     * typeName is derived from it only in onInfo.
     */
    var typeId by mutableIntStateOf(0)
    var typeName by mutableStateOf("")
    var licenseState = PackApplyLicenseState()
    val idCardState = PackApplyIdCardState()
    val bankState = PackApplyBankState()
    val storeState = PackApplyStoreState()
    var license by mutableStateOf(DatumApply.License())
    var idCard by mutableStateOf(DatumApply.IdCard())
    var bank by mutableStateOf(DatumApply.Bank())
    var store by mutableStateOf(DatumApply.Store())

    /**
     * Starts empty and becomes the server's auth status, "SUCCESS" after a submit or "NOT" after a
     * reset.
     */
    var reasonDataStatus by mutableStateOf("")
    var reasonDataTitle by mutableStateOf("商家认证")
    var reasonDataDesc by mutableStateOf("填写资料完成商家认证")

    /**
     * Set true when onSub or onResetSub starts and cleared on both the normal and the exception
     * path.
     */
    var subDataLoading by mutableStateOf(false)


    fun onInit() {
        onInfo()
    }

    /**
     * Checks run in a fixed order and the first failure toasts and returns, so only one message
     * shows at a time. For example, typeId 3 with an empty license.imgUrl passes the license
     * check, because the license is required only for types 1 and 2.
     */
    suspend fun onCheck(){
        if(subDataLoading){
            return
        }
        if(typeId != 1 && typeId != 2 && typeId != 3){
            toastStateNew.onToastShow("主体类型错误")
            return
        }
        if (license.imgUrl.isEmpty() && (typeId == 1 || typeId == 2)){
            toastStateNew.onToastShow("营业执照未上传1")
            return
        }
        if (idCard.imgFrontUrl.isEmpty()){
            toastStateNew.onToastShow("身份证正面未上传")
            return
        }
        if (idCard.imgBackUrl.isEmpty()){
            toastStateNew.onToastShow("身份证反面未上传")
            return
        }
        if (bank.accountName.isEmpty()){
            toastStateNew.onToastShow("结算信息未完善")
            return
        }
        if (store.shopName.isEmpty()){
            toastStateNew.onToastShow("商户信息未完善")
            return
        }
        // Nothing is sent here; the dialog only carries the value "sub".
        toastStateNew.onConfirmShow(title = "确认提交审核", desc = "1-3个工作日完成审核", value = "sub")
    }

    /**
     * Returns the launched Job; a response counts as successful only when errorCode equals 200,
     * otherwise the server's errorMsg is shown.
     */
    fun onSub() = viewModelScope.launch {
        subDataLoading = true
        try {
            val apply = NetApply.instance()
            val reqBase = apply.applySave(DatumApply.Form(
                type = typeId,
                license = license,
                idCard = idCard,
                bank = bank,
                store = store
            ))
            // On success the banner switches to the under-review text locally, without calling
            // onInfo again.
            if(reqBase.errorCode == 200){
                toastStateNew.onToastShow("提交成功")
                reasonDataStatus = "SUCCESS"
                reasonDataDesc = "1-3个工作日完成审核"
                reasonDataTitle = "审核中"
            }else{
                toastStateNew.onToastShow(reqBase.errorMsg)
            }
            subDataLoading = false
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
            subDataLoading = false
        }
    }

    /**
     * On errorCode 200 this replaces the banner and every form section with server data; it does
     * not touch subDataLoading.
     */
    fun onInfo() = viewModelScope.launch {
        try {
            val apply = NetApply.instance()
            val reqInfo = apply.applyInfo()
            if(reqInfo.errorCode == 200){
                reasonDataStatus = reqInfo.auth.status
                reasonDataDesc = reqInfo.auth.desc
                reasonDataTitle = reqInfo.auth.title
                typeId = reqInfo.info.type
                // Type numbers other than 1, 2 or 3 leave typeName empty while typeId still keeps
                // the raw value.
                typeName = when(reqInfo.info.type){
                    1 -> "公司企业"
                    2 -> "个体工商户"
                    3 -> "个人"
                    else -> ""
                }
                license = reqInfo.info.license
                idCard = reqInfo.info.idCard
                bank = reqInfo.info.bank
                store = reqInfo.info.store
            }else{
                toastStateNew.onToastShow(reqInfo.errorMsg)
            }
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    /**
     * On success only the banner returns to its initial title and description, with status "NOT";
     * typeId and the form sections keep their current values.
     */
    fun onResetSub() = viewModelScope.launch {
        subDataLoading = true
        try {
            val apply = NetApply.instance()
            val reqReset = apply.resetSub()
            if(reqReset.errorCode == 200){
                reasonDataStatus = "NOT"
                reasonDataTitle = "商家认证"
                reasonDataDesc = "填写资料完成商家认证"
                toastStateNew.onToastShow("重置成功")
            }else{
                toastStateNew.onToastShow(reqReset.errorMsg)
            }
            subDataLoading = false
        } catch (e: Exception) {
            subDataLoading = false
            toastStateNew.onToastShow("系统繁忙")
        }
    }

}
