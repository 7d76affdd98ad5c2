/*
 * Holds the Compose state for a dialog that edits the current user's avatar and nickname. onShow
 * seeds the fields from AppConfig, prepares the uploader and opens the dialog; onUp uploads a
 * picked image and writes the resulting URL back into upData. onCheck validates the form and asks
 * for confirmation, onSub sends the edit to the server, and onSet copies the values into AppConfig
 * and StoreConfig. onShow must run before onUp, since it initialises upState.
 */
package cn.valretia.mallshr.page.client.user

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.store.StoreConfig
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackSetUserState  {

    var show by mutableStateOf( false )
    var upData by mutableStateOf( CoreUpItem(
        type = DataMedia.Type.Image,
        upStateIni = CoreUpState.Success,
    ) )

    val toastStateNew = CoreToastStateNew()

    private val upState = CoreUpTxNew()

    var userName by mutableStateOf( "" )
    var subLoading by mutableStateOf( false )

    suspend fun onShow( context : Context ) {
        upData = CoreUpItem(
            type = DataMedia.Type.Image,
            imgUrl = AppConfig.userThumb,
            imgUrlFull = ToolUrl.toA( AppConfig.userThumb, ZipSize.Fill290 ),
            upStateIni = CoreUpState.Success,
        )
        userName = AppConfig.userName
        // Initialises the uploader with the context; onUp relies on this.
        upState.onInit( context )
        show = true
    }

    fun onUp(context: Context, data: DataMedia.LocalItem) {
        upData = CoreUpItem(
            type = DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            upStateIni = CoreUpState.Loading,
        )
        // The callbacks mutate the current upData in place. A successful image upload stores the
        // returned URL and marks it Success, and an error marks it Error; video results are
        // ignored.
        upState.onUpNew(
            data = upData,
            context = context,
            onSuccessVideo = { _, _ -> },
            onSuccessImage = { _, url ->
                upData.imgUrl = url
                upData.upstate = CoreUpState.Success
            },
            onError = { _, _ ->
                upData.upstate = CoreUpState.Error
            }
        )
    }

    suspend fun onCheck() {

        // Blocks a second check while a submission is still in flight.
        if ( subLoading ) return

        if ( upData.imgUrl.isEmpty() ) {
            toastStateNew.onToastShow( "头像不能为空" )
            return
        }

        if ( userName.isEmpty() ) {
            toastStateNew.onToastShow( "呢称不能为空" )
            return
        }

        // Only opens a confirmation tagged "sub"; the request itself is sent by onSub.
        toastStateNew.onConfirmShow(
            title = "确认修改",
            value = "sub",
        )

    }

    suspend fun onSub( successBlock : () -> Unit ) {
        subLoading = true
        try {
            val api = HttpUser.instance()
            val form = DataUser.BaseForm(
                userName = userName,
                userThumb = upData.imgUrl,
            )
            val body = api.onUserEdit( form )
            // Only errorCode 200 counts as success; any other code shows the server's own
            // errorMsg.
            if ( body.errorCode == 200 ) {
                toastStateNew.onToastShow( "修改成功" )
                subLoading = false
                successBlock()
            }else {
                subLoading = false
                toastStateNew.onToastShow( body.errorMsg )
            }
        }catch ( e : Exception ) {
            // Every path clears subLoading, so a thrown request cannot leave the form stuck
            // loading.
            subLoading = false
            toastStateNew.onToastShow( "系统繁忙" )
        }
    }

    /**
     * Changes only local state: AppConfig in memory and StoreConfig on disk, with no server call.
     */
    suspend fun onSet(context: Context) {
        AppConfig.userName = userName
        AppConfig.userThumb = upData.imgUrl
        StoreConfig().setUserName(context, userName)
        StoreConfig().setUserThumb(context, upData.imgUrl)
    }

}
