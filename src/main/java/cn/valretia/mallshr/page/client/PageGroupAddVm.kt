/*
 * Collects a post's label, text and picked images or videos, uploads each medium as soon as it is
 * picked, and submits the post over HTTP after a confirmation step. Picked media join form.media
 * in the Not state; onUpMedia moves each Not item to Loading and starts its upload, and the upload
 * callbacks find the item again by id to store its URL and set Success or Error. onCheckSub builds
 * subForm from the successful uploads and the text, then asks toastStateNew for confirmation;
 * onSub sends that stored subForm, so it does nothing unless onCheckSub has run first. subLoading
 * blocks both steps while a submission is in flight.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.http.HttpGroup
import cn.valretia.mallshr.page.client.group.comp.PackGroupLabelListState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 发布动态
 */
class PageGroupAddVm : ViewModel() {

    /** 确认参数 */
    private var subForm: DataGroup.Form? = null

    /** 上传事务 */
    private val upTx = CoreUpTxNew()

    /** 标签列表 */
    val labelState = PackGroupLabelListState()

    /** 提示 */
    var toastStateNew = CoreToastStateNew()

    /** 表单 */
    var form = PageGroupAddForm()

    // ##############################################################################
    // ##############################################################################
    // ##############################################################################

    /**
     * 初始化
     */
    fun onInit(labelId: Int, labelName: String) = viewModelScope.launch {
        form.labelId = labelId
        // An empty name is swapped for placeholder text, so the label field always shows
        // something.
        form.labelName = labelName.ifEmpty { "选择标签" }
    }

    // ##############################################################################
    // ##############################################################################
    // ##############################################################################

    /**
     * 选取图片或视频 上传
     */
    fun onChooseMedia(list: List<DataMedia.LocalItem>, context: Context) = viewModelScope.launch(Dispatchers.IO) {
        upTx.onInit(context)

        // 添加到列表中，默认 未完成
        val newList = list.map { item ->
            CoreUpItem(
                type = item.mediaType,
                mediaUri = item.mediaUri,
                upStateIni = CoreUpState.Not,
            )
        }
        // New items are appended, so media picked earlier stay in the list with their current
        // state.
        form.media.addAll(newList)

        // 开始上传
        onUpMedia(context)
    }

    /**
     * 上传图片或视频
     */
    private fun onUpMedia(context: Context) {

        // 遍历当前表单的图片 上传状态 没有上传过的 上传
        for((i, item) in form.media.withIndex()) {
            // Only Not items start an upload, so picking again leaves Loading, Success and Error
            // items alone; with one Success item and two new picks, only the two new ones upload.
            if (item.upstate == CoreUpState.Not) {

                // 修改状态
                form.media[i].upstate = CoreUpState.Loading

                onUpMediaItem(item, context)
            }
        }
    }

    /**
     * 上传单个图片或视频
     */
    private fun onUpMediaItem(data: CoreUpItem, context: Context) = viewModelScope.launch {
        upTx.onUpNew(
            data = data,
            context = context,
            // 上传失败
            onError = { uuid, _ ->
                val index = form.media.indexOfFirst { it.id == uuid }
                if (index > -1) {
                    form.media[index].upstate = CoreUpState.Error
                }
            },
            // 图片上传
            onSuccessImage = { uuid, url ->
                val index = form.media.indexOfFirst { it.id == uuid }
                if (index > -1) {
                    form.media[index].imgUrl = url
                    form.media[index].upstate = CoreUpState.Success
                }
            },
            // 视频上传
            onSuccessVideo = { uuid, url ->
                val index = form.media.indexOfFirst { it.id == uuid }
                if (index > -1) {
                    form.media[index].videoUrl = url
                    form.media[index].upstate = CoreUpState.Success
                }
            }
        )
    }

    // ##############################################################################
    // ##############################################################################
    // ##############################################################################

    /** 提交数据按钮 状态 */
    var subLoading by mutableStateOf(false)

    /**
     * 提交表单
     */
    fun onCheckSub() {
        if (subLoading) return

        // 能提交的
        val newList = form.media.filter { it.upstate == CoreUpState.Success }.map { item ->
            // 图片的
            if (item.type == DataMedia.Type.Image) {
                // Only Success items reach this mapping, so media still loading or failed are left
                // out of the post without any notice.
                DataMedia.Media(
                    type = "image",
                    imgUrl = item.imgUrl,
                    videoUrl = item.videoUrl,
                )
            }
            // 视频的
            else {
                DataMedia.Media(
                    type = "video",
                    imgUrl = item.imgUrl,       // 也是有图片的
                    videoUrl = item.videoUrl,
                )
            }
        }

        // 文字和图片都为空
        if (newList.isEmpty() && form.desc.isEmpty()) {
            // The check uses the filtered list, so one Loading image with an empty desc still
            // shows this toast.
            viewModelScope.launch {
                toastStateNew.onToastShow("图片或文字不能为空")
            }
            return
        }

        // The snapshot is kept for onSub, so edits made after this point are not sent unless
        // onCheckSub runs again.
        subForm = DataGroup.Form(
            labelId = form.labelId,
            media = newList,
            desc = form.desc,
        )

        // 弹 窗口确认是否 真的要 提交
        viewModelScope.launch {
            // Only the confirmation is shown here; sending waits for a separate call to onSub.
            toastStateNew.onConfirmShow(
                title = "确认发布信息",
                value = "sub",
            )
        }
    }

    /**
     * 提交表单 网络
     */
    fun onSub() {
        if (subLoading) return
        if (subForm == null) return
        // Set before the coroutine starts, so a second call made before the request runs returns
        // at the first guard.
        subLoading = true
        // 提交数据
        viewModelScope.launch {
            try {
                val res = HttpGroup.instance().dynamicAdd(subForm!!)
                // Only errorCode 200 counts as success; any other code shows the server's errorMsg
                // instead.
                if (res.errorCode == 200) {
                    // 显示 提交成功
                    subLoading = false
                    toastStateNew.onToastShow("发布成功")
                } else {
                    subLoading = false
                    toastStateNew.onToastShow(res.errorMsg)
                }
            } catch (er: Exception) {
                // Any exception from the request, network or parsing alike, ends in the same
                // generic toast.
                subLoading = false
                toastStateNew.onToastShow("系统繁忙")
            }
            subLoading = false
        }
    }
}
