/*
 * Shows the posts filed under one label as a scrolling feed, with a bottom button to add a post,
 * plus comment, editor, report, media preview and media picker overlays. The view model `vm` holds
 * all screen state. On entry it is initialised with the label, and on each width change it gets
 * the measured size, which then sets the media grid of every post. The sheets open and close
 * through the `show` flags on `vm.commState` and `vm.editState`. A comment is sent by uploading
 * its media, then submitting through `commState`, then showing the returned message.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.newsItem.CompNewsItemMedia
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottomView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.group.PackGroupButton
import cn.valretia.mallshr.page.client.group.comp.PackGroupCommentList
import cn.valretia.mallshr.page.client.group.comp.PackGroupReport
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.launch

/**
 * `labelId` defaults to 0, but `labelName` has no default, so callers must always pass a name.
 */
@Composable
fun PageClientGroupLabelInfo(navController: NavHostController, labelId: Int = 0, labelName: String, vm: PageGroupLabelInfoVm = viewModel()) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val previewState = rememberCoreMediaPreNew()
    val mediaChooseState = rememberCoreMediaChooseNew()
    // Keyed on `Unit`, so `onInit` runs once when the screen enters composition and is not re-run
    // when recomposition brings a different `labelId` or `labelName`.
    LaunchedEffect(Unit) {
        vm.onInit(labelId, labelName)
    }
    CompLayDrop(
        onRefresh = {},
        topBar = {
            CompBarBase(navController = navController, title = vm.labelName, hasStatus = false)
        },
        bottomBar = {
            CompBoxNav {
                // Reads the id and name back from `vm`, not from the parameters, so this button
                // shows whatever `onInit` stored.
                PackGroupButton { ToolNav.toGroupAdd(navController, vm.labelId, vm.labelName) }
            }
        },
        content = {
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .padding(8.dp, 0.dp)
            ) {
                // The size is only pushed when the measured width in dp differs from the stored
                // one, so a steady width does not call `onSize` on every recomposition. The last
                // two arguments are 16dp and 0.5dp in pixels, truncated by `toInt`: at density 3
                // they become 48 and 1 (1.5 truncated).
                if (vm.boxSize.maxDp != this.maxWidth.value) {
                    vm.onSize(
                        this.maxWidth.value,
                        this.constraints.maxWidth,
                        LocalDensity.current.run { 16.dp.toPx() }.toInt(),
                        LocalDensity.current.run { 0.5f.dp.toPx() }.toInt()
                    )
                }
                // `spacedBy(2.dp)` puts a 2dp gap between all items, including the header and the
                // footer.
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // Lazy list keys must be unique, so no `itemKey` may equal "box" or "load".
                    item(key = "box") { PageClientGroupLabelIntro.Body() }
                    // `index` is the item's position in `pageDataList` and is passed to `onLove`
                    // and `onLike`. Liking without a token opens a confirm toast whose value
                    // "login" routes to the login screen (handled further down).
                    itemsIndexed(vm.pageDataList, key = { _, item -> item.itemKey }) { index, item ->
                        CompNewsItemMedia(
                            avatarUrl = ToolUrl.toA(item.userThumb, ZipSize.Fill90),
                            nickname = item.userName,
                            isLoved = item.loveStateNew,
                            mediaList = item.media,
                            mediaSpan = vm.boxSize.gridColumns,
                            mediaGap = vm.boxSize.gridGutter,
                            mediaRatio = vm.boxSize.gridWidth,
                            mediaCount = vm.boxSize.gridHeight,
                            desc = item.title,
                            messCount = item.commentNub,
                            likeCount = item.loveNubNew,
                            timeText = ToolMath.toTimeSpace(vm.currentTime, item.timeStamp),
                            onMediaPre = { previewState.onShowTx(item.media, it) },
                            onLove = { vm.onLove(index) },
                            onLabel = {  },
                            onMess = { scope.launch { vm.commState.onShow(item.groupId) } },
                            onLike = { if (AppConfig.token.isEmpty()) vm.toastStateNew.onConfirmShow("未登陆", "登陆后点赞", "确认登陆", "login") else vm.onLike(index, item.groupId) },
                            onReport = { vm.reportState.onShow(item.groupId, item.userId) }
                        )
                    }
                    // The footer drives paging: `CompPageLoad` calls `onNextPage` to load more,
                    // `onRefresh` to retry, and the login callback navigates to login.
                    item(key = "load") {
                        CompPageLoad(pageState = vm.pageState, onLoading = { vm.onNextPage() }, onRefresh = { vm.onRefresh() }, onLogin = { ToolNav.toLogin(navController) })
                    }
                }
            }
        }
    )
    // Comment sheet at 85% height. Its header opens the editor only when `AppConfig.token` is
    // non-empty; otherwise it shows the "login" confirm toast.
    CoreSheetBottomView(
        show = vm.commState.show,
        heightFraction = 0.85f,
        onClose = { vm.commState.show = false },
        headerContent = {
            CompTagHorIcon(
                Modifier.styleClickable { (if (AppConfig.token.isNotEmpty()) vm.editState.onShow() else vm.toastStateNew.onConfirmShow("未登陆", "登陆后可发布", "去登陆", "login")) },
                ThemeBase.icon.edit,
                "发表评论"
            )
        },
        content = {
            PackGroupCommentList(vm.commState, previewState)
        }
    )
    // Editor sheet stacked over the comment sheet; closing it only clears `editState.show`.
    CoreSheetBottomView(
        show = vm.editState.show,
        heightFraction = 0.8f,
        onClose = { vm.editState.show = false },
        headerContent = { Component.Title.Base("发表评论") },
        content = {
            CoreEditBaseNew(
                state = vm.editState,
                chooseState = mediaChooseState,
                function = {
                    scope.launch {
                        // Media is uploaded before the text is read and submitted, so the
                        // submission carries the results returned by the upload, not the local
                        // picks.
                        val mediaList = vm.editState.form.onUpMediaToMedia()
                        val mediaDesc = vm.editState.form.desc
                        vm.commState.onSub(mediaList, mediaDesc) { state ->
                            if (state.state) {
                                // On success the result message is toasted and then `onSuccess`
                                // runs; the failure branch below toasts and calls `onCanCel`
                                // instead.
                                scope.launch { vm.editState.onToast(state.msg); vm.editState.onSuccess() }
                            } else {
                                scope.launch { vm.editState.onToast(state.msg); vm.editState.onCanCel() }
                            }
                        }
                    }
                }
            )
        }
    )
    // Picked media go to `editState` together with the Android `Context` inside a coroutine.
    CoreMediaChooseNew(state = mediaChooseState, onConfirm = { scope.launch { vm.editState.onChooseMedia(it, context) } })
    PackGroupReport(state = vm.reportState)
    CoreMediaPreNew(state = previewState)
    // Only the value "login" is acted on; any other value from the toast is ignored by the `when`.
    CoreToastNew(vm.toastStateNew, onValue = {
        when (it) {
            "login" -> ToolNav.toLogin(navController)
        }
    })
}

/**
 * Head of the label's post list: a full-width 1dp gap above the first post.
 */
object PageClientGroupLabelIntro {
    /**
     * Fixed first item of the list, keyed "box".
     */
    @Composable
    fun Body() {
        // Draws nothing; it only adds 1dp of height above the first post.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp))
    }
}

/**
 * Titles of this page's sheets.
 */
object Component {
    object Title {
        /**
         * Bold, large-size title text from `ThemeBase`, used as the editor sheet's header.
         */
        @Composable
        fun Base(text: String) {
            CompTextBase(text = text, fontSize = ThemeBase.fontSize.large, textWeight = FontWeight.Bold)
        }
    }
}
