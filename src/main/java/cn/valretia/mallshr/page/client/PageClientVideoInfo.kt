/*
 * Shows the detail screen for one video, with its player, a tab row that switches between related
 * videos and comments, and bottom sheets for the comment list, the video list and the comment
 * editor. All screen state comes from the shared PageVideoIndexVm. The layout, the sheets and the
 * dialogs read and set its flags, such as the show fields and tabType. Posting needs a non-empty
 * AppConfig.token; without one the user sees a confirm toast whose "login" key leads to the login
 * page.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.mediaPlayer.CoreMediaPlayerNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottomView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.page.client.video.PackVideoComment
import cn.valretia.mallshr.page.client.video.PackVideoInfoTab
import cn.valretia.mallshr.page.client.video.PackVideoLay
import cn.valretia.mallshr.page.client.video.PackVideoList
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import kotlinx.coroutines.launch

/**
 * Composes the video screen for videoId and videoUrl, starting the view model once and then wiring
 * its states into the layout, sheets, media chooser, image preview and toast.
 */
@Composable
fun PageClientVideoInfo(
    navController: NavHostController,
    videoId: Int,
    videoUrl :String,
    vm: PageVideoIndexVm = viewModel()
) {
    val context = LocalContext.current

    // preState drives the image preview opened from comments. state is shared by the editor and
    // the media chooser, so media picked in the chooser reaches the editor.
    val preState = rememberCoreMediaPreNew()
    val state= rememberCoreMediaChooseNew()

    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so it runs once while this composable stays in composition; a changed videoId
    // alone does not start it again.
    LaunchedEffect(Unit) {
        vm.onInit(videoId, ToolUrl.toV(videoUrl), context)
    }

    // Orientation and screen mode come from the player state, so the layout follows the player.
    val hor=vm.playState.ui.isHor
    val screenState=vm.playState.ui.screenState
    PackVideoLay(
        hor,
        screenState,

        {
            CoreMediaPlayerNew(vm.playState)
        },
        { CompBarBase(navController, vm.param.title) },
        { CompBarBase(navController, vm.param.title,false, false,ThemeBase.color.fillExtra) },
        vm::onCommentShow,
        vm::onVideoListShow,
        {
            PackVideoInfoTab(
                vm.tabType, vm.videoCommentNub,
                {
                    vm.onTage(it)
                },
                {
                    // Login gate: with an empty token, the confirm toast's "login" key is handled
                    // at the bottom of this function by navigating to login.
                    if (AppConfig.token.isNotEmpty()){
                        vm.editState.onShow()
                    }else{
                        vm.toastStateNew.onConfirmShow("未登陆","登陆后可发布","去登陆","login")
                    }
                }
            )
        },
        {
            // A tabType of 0 shows related videos; any other value shows the comment list.
            if (vm.tabType==0){
                PackVideoList(vm.videoListState){it1,it2->
                    ToolNav.toVideoInfo(navController,it1,it2)
                }
            }else{
                // Keyed on preState, so the same lambda instance is kept across recompositions and
                // is not rebuilt on every pass.
                val onPre:(imgArr:List<DataMedia.Media>,curKey:Int)->Unit = remember(preState) {
                    { imgArr, curKey ->
                        preState.onShowTx(imgArr, curKey)
                    }
                }
                PackVideoComment(vm.commentState,onPre)
            }
        }
    )
    // Comment sheet, opened through vm.onCommentShow; closing it only clears the show flag.
    CoreSheetBottomView(
        vm.commentState.show,
        0.8f,
        onClose = {vm.commentState.show=false},
        headerContent={
            CompTagHorIcon(
                Modifier.styleClickable{
                    if (AppConfig.token.isNotEmpty()){
                        vm.editState.onShow()
                    }else{
                        vm.toastStateNew.onConfirmShow("未登陆","登陆后可发布","去登陆","login")
                    }
                },
                ThemeBase.icon.edit,
                "发表评论"
            )
        }
    ) {
        val onPre:(imgArr:List<DataMedia.Media>,curKey:Int)->Unit = remember(preState) {
            { imgArr, curKey ->
                preState.onShowTx(imgArr, curKey)
            }
        }
        PackVideoComment(vm.commentState,onPre)
    }
    // Related-video sheet; picking an item navigates to that video through ToolNav.
    CoreSheetBottomView(
        vm.videoListState.show,
        0.8f,
        onClose = {vm.videoListState.show=false},
        headerContent = {},
    ) {
        PackVideoList(vm.videoListState,{it1,it2->
            ToolNav.toVideoInfo(navController,it1,it2)
        })
    }

    // Editor sheet; submitting calls vm.onCommSub and then closes or cancels based on the result.
    CoreSheetBottomView(
        vm.editState.show,
        0.8f,
        onClose = {vm.editState.show = false},
        headerContent = {},
    ) {
        CoreEditBaseNew(vm.editState,state) {
            // it.state is the success flag and it.msg the message. Success ends with onSuccess,
            // failure with onCanCel, and both show the message first.
            vm.onCommSub{
                if (it.state){
                    coroutineScope.launch {
                        vm.editState.onToast(it.msg)
                        vm.editState.onSuccess()
                    }
                }else{
                    coroutineScope.launch {
                        vm.editState.onToast(it.msg)
                        vm.editState.onCanCel()
                    }
                }
            }
        }
    }
    // Picked media are handed to the editor state in a coroutine tied to this composable.
    CoreMediaChooseNew(state){
        coroutineScope.launch {
            vm.editState.onChooseMedia(it,context)
        }
    }
    // 图片预览
    CoreMediaPreNew(preState)
    // 弹出层
    CoreToastNew(vm.toastStateNew) {
        // The toast reports the key it was opened with: "commSub" submits again with a no-op
        // result handler, "login" goes to the login page, and any other key does nothing.
        if (it=="commSub"){
            vm.onCommSub{}
        }else if (it=="login"){
            ToolNav.toLogin(navController)
        }
    }
}
