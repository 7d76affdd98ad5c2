/*
 * Holds Compose-observable state for a dialog that edits a live session's cover image and
 * description, then submits them. onShow seeds the fields and initializes the uploader before
 * showing. onUp swaps in a local image whose upload callbacks fill in the image value and status.
 * onCheck validates and opens a confirmation, and onSub sends the form. subLoading blocks repeat
 * submissions and is reset only on failure.
 */
package cn.valretia.mallshr.page.shop.live

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.http.NetLive
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackLiveSetState {
    var show: Boolean by mutableStateOf(false)
    val toastStateNew = CoreToastStateNew()
    private val upState = CoreUpTxNew()
    /**
     * Starts as an image item already marked Success, so nothing is pending before onShow replaces
     * it.
     */
    var upData: CoreUpItem by mutableStateOf(
        CoreUpItem(
            type = DataMedia.Type.Image,
            upStateIni = CoreUpState.Success
        )
    )
    /**
     * Plain field, not observable, because only onSub reads it.
     */
    var liveId = 0
    var liveThumb: String by mutableStateOf("")
    var desc: String by mutableStateOf("")
    var subLoading: Boolean by mutableStateOf(false)

    suspend fun onShow(liveId: Int, thumb: String, desc: String, context: Context) {
        this.liveId = liveId
        this.desc = desc
        upData = CoreUpItem(
            type = DataMedia.Type.Image,
            imgUrl = thumb,
            imgUrlFull = ToolUrl.toA(thumb, ZipSize.Fix290),
            upStateIni = CoreUpState.Success
        )
        // The uploader is initialized with the context on every open, before show becomes true.
        upState.onInit(context)
        show = true
    }

    fun onUp(context: Context, data: DataMedia.LocalItem) {
        upData = CoreUpItem(
            type = DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            upStateIni = CoreUpState.Loading
        )
        // The callbacks read upData when they fire, so they update whichever item is current then.
        // The returned mediaId becomes imgUrl, which onSub sends.
        upState.onUpNew(data = upData, context = context, onSuccessVideo = { _, _ ->
        }, onSuccessImage = { _, mediaId ->
            upData.imgUrl = mediaId
            upData.upstate = CoreUpState.Success
        }, onError = { _, _ ->
            upData.upstate = CoreUpState.Error
        })
    }

    //提交之前校验
    suspend fun onCheck() {
        if (subLoading) {
            return
        }
        // The cover is checked before the description, and the first failure shows its toast and
        // stops.
        if (upData.imgUrl.isEmpty()) {
            toastStateNew.onToastShow("\u5c01\u9762\u56fe\u4e0d\u80fd\u4e3a\u7a7a")
            return
        }
        if (desc.isEmpty()) {
            toastStateNew.onToastShow("\u4ecb\u7ecd\u4e0d\u80fd\u4e3a\u7a7a")
            return
        }
        // Passing both checks only opens a confirmation; onCheck never calls onSub.
        toastStateNew.onConfirmShow("\u786e\u8ba4\u63d0\u4ea4")
    }

    suspend fun onSub(onSuccess: () -> Unit) {
        subLoading = true
        try {
            val res = NetLive.instance().onLiveSet(DatumLive.SetForm(liveId, upData.imgUrl, desc))
            // Any code other than 200 counts as failure and shows the server's message.
            if (res.errorCode != 200) {
                subLoading = false
                toastStateNew.onToastShow(res.errorMsg)
                return
            }
            toastStateNew.onToastShow("\u4fee\u6539\u6210\u529f")
            // subLoading stays true after success, so later onCheck calls return early.
            onSuccess()
        } catch (e: Exception) {
            subLoading = false
            toastStateNew.onToastShow("\u7cfb\u7edf\u7e41\u5fd9")
        }
    }
}
