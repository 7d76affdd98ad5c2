/*
 * Holds the observable form state for an ID card step: text fields, the front and back image items
 * and a `show` flag. `onShow` loads a saved `DatumApply.IdCard`, and `onRes` packs the current
 * values back into one. `onUpFront` and `onUpBack` upload a picked image through the shared
 * `upState`, and their success callbacks set `imgUrl`. `onOrcFront` and `onOrcBack` read that
 * `imgUrl`, so they only make sense after an upload or `onShow`. `onCheck` is the gate before
 * `onRes`.
 */
package cn.valretia.mallshr.page.shop.apply

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.comp.form.CompFormDataRadio
import cn.valretia.mallshr.corecomp.orc.CoreOrc
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpMyStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackApplyIdCardState {

    /**
     * Only `onShow` sets this to true and only `onClose` sets it back to false.
     */
    var show by mutableStateOf(false)

    /**
     * These are the options for the sex radio, with ids 1 and 2, while the `sex` field itself is a
     * plain String.
     */
    val sexList: MutableList<CompFormDataRadio> = mutableListOf(
        CompFormDataRadio(1, "男", "男"),
        CompFormDataRadio(2, "女", "女"),
    )

    /**
     * Both start in the Success state but with no URL, so `onCheck` still rejects them until an
     * upload or `onShow` fills `imgUrl`.
     */
    var upFrontData by mutableStateOf(CoreUpItem(type = DataMedia.Type.Image, upStateIni = CoreUpState.Success))
    var upBackData by mutableStateOf(CoreUpItem(type = DataMedia.Type.Image, upStateIni = CoreUpState.Success))

    val toastStateNew = CoreToastStateNew()

    /**
     * One uploader instance is shared by the front and back uploads.
     */
    private var upState = CoreUpMyStateNew()

    var name by mutableStateOf("")
    var sex by mutableStateOf("")
    var signing by mutableStateOf("")
    var number by mutableStateOf("")
    var birthday by mutableStateOf("")
    var address by mutableStateOf("")
    /**
     * When this is true, `onCheck` does not require `dateEnd`.
     */
    var dateType by mutableStateOf(false)
    var dateStart by mutableStateOf("")
    var dateEnd by mutableStateOf("")

    /**
     * Replaces every field and rebuilds both image items, with previews from `ToolUrl.toB` at
     * `Fix290My`; `show` is set only after all values are in place.
     */
    fun onShow(v: DatumApply.IdCard){
        sex = v.sex
        name = v.name
        number = v.number
        address = v.address
        dateEnd = v.dateEnd
        signing = v.signing
        birthday = v.birthday
        dateType = v.dateType
        dateStart = v.dateStart
        upFrontData = CoreUpItem(
            type = DataMedia.Type.Image,
            imgUrl = v.imgFrontUrl,
            imgUrlFull = ToolUrl.toB(v.imgFrontUrl, ZipSize.Fix290My),
            upStateIni = CoreUpState.Success,
        )
        upBackData = CoreUpItem(
            type = DataMedia.Type.Image,
            imgUrl = v.imgBackUrl,
            imgUrlFull = ToolUrl.toB(v.imgBackUrl, ZipSize.Fix290My),
            upStateIni = CoreUpState.Success,
        )
        show = true
    }

    fun onClose(){
        show = false
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast; with both images set
     * and an empty `name` and `number`, only the name message appears and `onSuccess` is not
     * called.
     */
    suspend fun onCheck(onSuccess: () -> Unit){
        when{
            upFrontData.imgUrl.isEmpty() -> {
                toastStateNew.onToastShow("请上传身份证正面")
            }
            upBackData.imgUrl.isEmpty() -> {
                toastStateNew.onToastShow("请上传身份证反面")
            }
            name.isEmpty() -> {
                toastStateNew.onToastShow("真实姓名不能为空")
            }
            number.isEmpty() -> {
                toastStateNew.onToastShow("身份证号不能为空")
            }
            sex.isEmpty() -> {
                toastStateNew.onToastShow("性别不能为空")
            }
            address.isEmpty() -> {
                toastStateNew.onToastShow("地址不能为空")
            }
            signing.isEmpty() -> {
                toastStateNew.onToastShow("发证机关不能为空")
            }
            birthday.isEmpty() -> {
                toastStateNew.onToastShow("生日不能为空")
            }
            dateStart.isEmpty() -> {
                toastStateNew.onToastShow("发证日期不能为空")
            }
            // The end date is required only for a fixed term; for example, `dateType` true with an
            // empty `dateEnd` passes.
            !dateType && dateEnd.isEmpty() -> {
                toastStateNew.onToastShow("有效期不能为空")
            }
            else -> {
                onSuccess()
            }
        }
    }

    /**
     * Sends the uploaded front URL with `Fix1080My.param` appended, and on success overwrites only
     * the five front-side fields.
     */
    suspend fun onOrcFront(onFail: (String) ->Unit){
        CoreOrc().onIdCardFront(
            upFrontData.imgUrl + ZipSize.Fix1080My.param,
            onFail = onFail,
            onSuccess = {
                name = it.name
                number = it.number
                address = it.address
                sex = it.sex
                birthday = it.birthday
            },
        )
    }

    /**
     * Sends the back URL the same way and overwrites only the back-side fields.
     */
    suspend fun onOrcBack(onFail: (String) ->Unit){
        CoreOrc().onIdCardBack(
            upBackData.imgUrl + ZipSize.Fix1080My.param,
            onFail = onFail,
            onSuccess = {
                dateType = it.dateType
                dateStart = it.dateStart
                signing = it.signing
                dateEnd = if (it.dateType) "长期" else it.dateEnd
            },
        )
    }

    /**
     * Swaps in a fresh Loading item, which drops the old URL, then uploads. On success the
     * returned media id becomes `imgUrl`, so a caller can chain `onOrcFront` in `onSuccess`. An
     * error leaves `imgUrl` empty, and `onCheck` then blocks.
     */
    suspend fun onUpFront(context: Context, data: DataMedia.LocalItem, onSuccess: () -> Unit){
        upFrontData = CoreUpItem(
            type = DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            mimeType = data.mimeType,
            mediaName = data.mediaName,
            upStateIni = CoreUpState.Loading,
        )
        upState.widthFix(upFrontData, context, "orc", onSuccess = { _, mediaId ->
            upFrontData.imgUrl = mediaId
            upFrontData.upstate = CoreUpState.Success
            onSuccess.invoke()
        }, onError = { _, _ ->
            upFrontData.upstate = CoreUpState.Error
        })
    }

    /**
     * Mirrors `onUpFront` for the back image.
     */
    suspend fun onUpBack(context: Context, data: DataMedia.LocalItem, onSuccess: () -> Unit){
        upBackData = CoreUpItem(
            type = DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            mimeType = data.mimeType,
            mediaName = data.mediaName,
            upStateIni = CoreUpState.Loading,
        )
        upState.widthFix(upBackData, context, "orc", onSuccess = { _, mediaId ->
            upBackData.imgUrl = mediaId
            upBackData.upstate = CoreUpState.Success
            onSuccess.invoke()
        }, onError = { _, _ ->
            upBackData.upstate = CoreUpState.Error
        })
    }

    /**
     * Does no validation of its own, so it should be called after `onCheck` succeeds.
     */
    fun onRes(): DatumApply.IdCard{
        return DatumApply.IdCard(
            sex = sex,
            name = name,
            number = number,
            address = address,
            dateEnd = dateEnd,
            signing = signing,
            birthday = birthday,
            dateType = dateType,
            dateStart = dateStart,
            imgBackUrl = upBackData.imgUrl,
            imgFrontUrl = upFrontData.imgUrl,
        )
    }

}
