/*
 * Holds the Compose state of an edit dialog for media plus a description, and drives its flow.
 * onShow or onShowUrl resets the form and opens it. onChooseMedia appends picked local files and
 * starts their uploads through the shared upload helper, whose callbacks write results back into
 * form.media. onCheck validates by the current check level before asking the toast state for a
 * confirmation, and onSuccess or onCanCel then clear the submit flag.
 */
package cn.valretia.mallshr.corecomp.edit

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class CoreEditBaseNewState {
    var show by mutableStateOf(false)
    var chooseType by mutableStateOf(DataMedia.ChooseType.All)
    var chooseCount by mutableIntStateOf(20)
    var toastStateNew = CoreToastStateNew()
    var form = CoreEditBaseNewForm()
    private val upTx = CoreUpTxNew()
    var subLoading by mutableStateOf(false)
    /**
     * Set on each opening by onShow or onShowUrl, and read only by onCheck.
     */
    private var checkLevel = CoreEditCheckLevel.NotEmpty

    /**
     * Extra caller data kept as given; each onShow or onShowUrl call overwrites it, so default
     * arguments reset it to empty.
     */
    var attach = ""
    fun onShow(
        attach:String = "",
        chooseCount: Int = 20,
        chooseType:DataMedia.ChooseType = DataMedia.ChooseType.All,
        checkLevel: CoreEditCheckLevel = CoreEditCheckLevel.NotEmpty,
    ){
        this.attach = attach
        this.chooseCount = chooseCount
        this.chooseType = chooseType
        this.checkLevel = checkLevel
        // Clearing media and description means each opening starts blank even when the same state
        // object is reused.
        form.media.clear()
        form.desc = ""
        subLoading = false
        show = true
    }
    fun onShowUrl(
        list: List<DataMedia.Media>,
        desc: String = "",
        attach: String = "",
        chooseCount: Int = 20,
        chooseType: DataMedia.ChooseType = DataMedia.ChooseType.All,
        checkLevel: CoreEditCheckLevel = CoreEditCheckLevel.NotEmpty,
    ){
        this.attach = attach
        this.chooseCount = chooseCount
        this.chooseType = chooseType
        this.checkLevel = checkLevel
        val listNew = list.map {
            CoreUpItem(
                type = if (it.type=="image"){ DataMedia.Type.Image}else{ DataMedia.Type.Video },
                imgUrl = it.imgUrl,
                imgUrlFull = ToolUrl.toA(it.imgUrl, ZipSize.Fix290),
                videoUrl = it.videoUrl,
                upStateIni = CoreUpState.Success,
            )
        }
        form.media.clear()
        form.media.addAll(listNew)
        form.desc = desc
        subLoading = false
        show = true
    }
    suspend fun onToast(text: String){
        toastStateNew.onToastShow(text)
    }
    fun onCanCel(){
        subLoading = false
    }
    fun onSuccess(){
        subLoading = false
        show = false
    }
    fun onConfirm(
        text: String,
        desc: String = "",
    ){
        // Unlike the confirmations in onCheck, this one passes the fixed value editSub along with
        // a caller title and description.
        toastStateNew.onConfirmShow(title = text, value = "editSub", desc = desc)
    }
    suspend fun onCheck(){
        when(checkLevel){
            CoreEditCheckLevel.No -> { toastStateNew.onConfirmShow("确认提交") }
            CoreEditCheckLevel.NotEmpty -> {
                // Under NotEmpty either side is enough: two images returned by onUpMediaToMedia
                // with an empty description pass, while no media and no text shows the toast.
                if (form.onUpMediaToMedia().isEmpty() && form.desc.isEmpty()){
                    onToast("图片或视频不能为空")
                }else{
                    toastStateNew.onConfirmShow("确认提交")
                }
            }
            CoreEditCheckLevel.All -> {
                // Media is checked before the description, so a form lacking both only reports the
                // missing media.
                if (form.onUpMediaToMedia().isEmpty()){
                    onToast("图片不能为空")
                }else if (form.desc.isEmpty()){
                    onToast("描述不能为空")
                }else{
                    toastStateNew.onConfirmShow("确认提交")
                }
            }
        }
    }
    suspend fun onChooseMedia(
        list: List<DataMedia.LocalItem>,
        context: Context
    ){
        val listNew = list.map {
            CoreUpItem(
                type = it.mediaType,
                mediaUri = it.mediaUri,
                upStateIni = CoreUpState.Not,
            )
        }
        // New picks are appended after the existing items with state Not, then uploaded together.
        form.media.addAll(listNew)
        onUpMedia(context)
    }
    private suspend fun onUpMedia(context: Context){
        upTx.onInit(context)
        // Each pending item is set to Loading before its upload starts, so a later run of this
        // loop skips it; items in Error are not retried here.
        form.media.forEachIndexed { index, coreUpItem ->
            if (coreUpItem.upstate == CoreUpState.Not){
                form.media[index].upstate = CoreUpState.Loading
                onUpMediaItem(coreUpItem, context)
            }
        }
    }
    private fun onUpMediaItem(data: CoreUpItem, context: Context){
        upTx.onUpNew(
            data = data, context = context, onSuccessVideo = { uId, mediaId ->
                val num = form.media.indexOfFirst { it.id == uId }
                if (num>-1){
                    // For videos the returned media id replaces videoUrl, while imgUrl is left as
                    // it was.
                    form.media[num].videoUrl = mediaId
                    form.media[num].upstate = CoreUpState.Success
                }
            }, onSuccessImage = { uId, mediaId ->
                val num = form.media.indexOfFirst { it.id == uId }
                if (num>-1){
                    form.media[num].imgUrl = mediaId
                    form.media[num].upstate = CoreUpState.Success
                }
            }, onError = { uId, _ ->
                val num = form.media.indexOfFirst { it.id == uId }
                if (num>-1){ form.media[num].upstate = CoreUpState.Error }
            })
    }
}
