/*
 * Holds the state behind a video page: a media player, comment and video-list sub-states, a
 * comment editor, a toast and the video's detail parameters. onInit must run first, because it
 * stores the video id that onInfo, onCommentShow, onVideoListShow and onCommSub read from a
 * private field; before that the id is 0. Network calls run in viewModelScope, and each one turns
 * a non-200 errorCode or an exception into a message.
 */
package cn.valretia.mallshr.page.client

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNewState
import cn.valretia.mallshr.corecomp.mediaPlayer.CoreMediaPlayerStateNew
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataComState
import cn.valretia.mallshr.dataset.DataVideo
import cn.valretia.mallshr.http.HttpVideo
import cn.valretia.mallshr.page.client.video.CompVideoCommentState
import cn.valretia.mallshr.page.client.video.PackVideoListState

import kotlinx.coroutines.launch

class PageVideoIndexVm : ViewModel() {

    val playState = CoreMediaPlayerStateNew()

    var commentState: CompVideoCommentState = CompVideoCommentState()

    var videoListState: PackVideoListState = PackVideoListState()

    var editState: CoreEditBaseNewState = CoreEditBaseNewState()

    fun onCommentShow() {
        viewModelScope.launch {
            commentState.onShow(videoDataId)
        }
    }

    fun onVideoListShow() {
        viewModelScope.launch {
            videoListState.onShow(videoDataId)
        }
    }

    var toastStateNew: CoreToastStateNew = CoreToastStateNew()

    val param = VideoInfoParam()

    var videoUrl by mutableStateOf("")

    var videoCommentNub by mutableIntStateOf(0)

    var tabType by mutableIntStateOf(0)

    /*页面常量*/
    private var videoDataId = 0

    /*接口*/
    fun onInit(
        videoId: Int,
        url: String,
        context: Context
    ) = viewModelScope.launch {
        // An id below 1, such as 0, ends setup here, so the player is not started and videoDataId
        // keeps its earlier value.
        if (videoId < 1){
            viewModelScope.launch {
                toastStateNew.onToastShow("参数错误")
            }
            return@launch
        }
        playState.onInit(context)
        playState.onStart(url)
        // The id is stored after playback starts and before onInfo, which reads the field and
        // takes no parameter.
        videoDataId = videoId
        onInfo()
        commentState.onInit(videoDataId)
        videoListState.onInit(videoId)
    }

    fun onTage(tab: Int) {
        tabType = tab
    }

    private fun onInfo() = viewModelScope.launch {
        try {
            val it = HttpVideo.instance().videoInfo(videoDataId)
            // Only errorCode 200 counts as success; any other code shows the server's errorMsg in
            // the toast.
            if (it.errorCode == 200) {
                param.onInit(it.data)
            } else {
                toastStateNew.onToastShow(it.errorMsg)
            }
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    fun onCommSub(
        onState: (DataComState) -> Unit
    ) = viewModelScope.launch {
        editState.subLoading = true
        val mediaList = editState.form.onUpMediaToMedia()
        try {
            val it = HttpVideo.instance().onAddComment(
                DataVideo.CommentForm(
                    videoDataId, 0, mediaList, editState.form.desc
                )
            )
            // On a non-200 code the caller gets false with the server message and no toast
            // appears; on success both the toast and the callback report it.
            if (it.errorCode != 200) {
                onState(DataComState(false, it.errorMsg))
                return@launch
            }
            //添加成功
            toastStateNew.onToastShow("发布成功")
            onState(DataComState(true, "发布成功"))
        } catch (_: Exception) {
            onState(DataComState(false, "系统繁忙"))
        }
    }
}
