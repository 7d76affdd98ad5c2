/*
 * Keeps the Compose-observable state of a business-license form: text fields, a validity flag with
 * start and end dates, one uploaded image, and a visibility flag. onShow fills every field from an
 * existing DatumApply.License and opens the form. onUp uploads a picked local image and stores the
 * returned id as the image URL. onOrc can then read that URL and overwrite the text fields.
 * onCheck validates before the caller proceeds, and onRes packs the current values back into a
 * License.
 */
package cn.valretia.mallshr.page.shop.apply

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.valretia.mallshr.corecomp.orc.CoreOrc
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpMyStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackApplyLicenseState {

    private val showState = mutableStateOf(false)
    var show: Boolean
        get() = showState.value
        set(value) {
            showState.value = value
        }

    /**
     * The initial item carries no media yet is marked Success, so the form shows no pending
     * upload; its empty imgUrl still fails onCheck.
     */
    private val upDataState = mutableStateOf(CoreUpItem(DataMedia.Type.Image, upStateIni = CoreUpState.Success))
    var upData: CoreUpItem
        get() = upDataState.value
        set(value) {
            upDataState.value = value
        }

    val toastStateNew=CoreToastStateNew()
    /**
     * Private upload helper shared by every onUp call on this instance.
     */
    private var upState= CoreUpMyStateNew()

    private val nameState = mutableStateOf("")
    var name: String
        get() = nameState.value
        set(value) {
            nameState.value = value
        }

    private val rangeState = mutableStateOf("")
    var range: String
        get() = rangeState.value
        set(value) {
            rangeState.value = value
        }

    private val numberState = mutableStateOf("")
    var number: String
        get() = numberState.value
        set(value) {
            numberState.value = value
        }

    private val personState = mutableStateOf("")
    var person: String
        get() = personState.value
        set(value) {
            personState.value = value
        }

    private val addressState = mutableStateOf("")
    var address: String
        get() = addressState.value
        set(value) {
            addressState.value = value
        }

    /**
     * When true, onCheck stops requiring dateEnd and onOrc writes fixed text into dateEnd instead
     * of the recognized end date.
     */
    private val dateTypeState = mutableStateOf(false)
    var dateType: Boolean
        get() = dateTypeState.value
        set(value) {
            dateTypeState.value = value
        }

    private val dateStartState = mutableStateOf("")
    var dateStart: String
        get() = dateStartState.value
        set(value) {
            dateStartState.value = value
        }

    private val dateEndState = mutableStateOf("")
    var dateEnd: String
        get() = dateEndState.value
        set(value) {
            dateEndState.value = value
        }

    fun onShow(v:DatumApply.License){
        name=v.name
        range=v.range
        number=v.number
        person=v.person
        address=v.address
        dateType=v.dateType
        dateStart=v.dateStart
        dateEnd=v.dateEnd
        // The image is already on the server, so the item starts as Success, with a preview URL
        // derived through ToolUrl.toB at Fix290My size.
        upData=CoreUpItem(DataMedia.Type.Image,v.imgUrl,ToolUrl.toB(v.imgUrl,ZipSize.Fix290My),upStateIni = CoreUpState.Success)
        show=true
    }

    fun onClose(){
        show=false
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast. If both name
     * and number are empty, only the name message appears, and onSuccess runs only when every
     * check passes.
     */
    suspend fun onCheck(onSuccess:()->Unit){
        if(upData.imgUrl.isEmpty()){
            toastStateNew.onToastShow("请上传营业执照")
            return
        }
        if(name.isEmpty()){
            toastStateNew.onToastShow("公司名称不能为空")
            return
        }
        if(number.isEmpty()){
            toastStateNew.onToastShow("信用代码不能为空")
            return
        }
        if(person.isEmpty()){
            toastStateNew.onToastShow("法人名称不能为空")
            return
        }
        if(address.isEmpty()){
            toastStateNew.onToastShow("公司地址不能为空")
            return
        }
        if(dateStart.isEmpty()){
            toastStateNew.onToastShow("注册日期不能为空")
            return
        }
        // The end date is required only when dateType is false.
        if(!dateType&&dateEnd.isEmpty()){
            toastStateNew.onToastShow("有效期不能为空")
            return
        }
        if(range.isEmpty()){
            toastStateNew.onToastShow("经营范围不能为空")
            return
        }
        onSuccess()
    }

    /**
     * Sends the uploaded image URL with the Fix1080My size parameter appended. On failure the
     * message goes to onFail and the fields stay unchanged; on success every text and date field
     * is overwritten.
     */
    suspend fun onOrc(onFail: (String) -> Unit){
        CoreOrc().onLicense(
            upData.imgUrl+ZipSize.Fix1080My.param,
            {
                onFail(it)
            }){
            name=it.name
            range=it.range
            number=it.number
            person=it.person
            address=it.address
            dateType=it.dateType
            dateStart=it.dateStart
            dateEnd=if(it.dateType)"长期" else it.dateEnd
        }
    }

    /**
     * upData is first replaced by a new Loading item built from the local media, so any previous
     * URL is dropped. The caller's onSuccess runs only after the upload callback has set imgUrl to
     * the returned media id. On error imgUrl stays empty, so a later onCheck asks for an upload
     * again.
     */
    suspend fun onUp(context: Context,data: DataMedia.LocalItem, onSuccess:()->Unit){
        upData=CoreUpItem(
            DataMedia.Type.Image,
            mediaUri = data.mediaUri, mimeType = data.mimeType, mediaName = data.mediaName,
            upStateIni = CoreUpState.Loading
        )
        upState.widthFix(upData,context,"orc",
            onSuccess = { _, mediaId ->
                upData.imgUrl=mediaId
                upData.upstate=CoreUpState.Success
                onSuccess()
            },
            onError = { _, _ ->
                upData.upstate=CoreUpState.Error
            })
    }

    /**
     * Arguments are positional, so their order must match the License constructor: name, range,
     * image URL, number, person, address, then the date fields.
     */
    fun onRes():DatumApply.License{
        return DatumApply.License(
            name,range,upData.imgUrl,
            number,person,address,
            dateType,dateStart,dateEnd
        )
    }
}
