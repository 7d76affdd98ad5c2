/*
 * Renders the group home feed as one composable that drives shared state held in the view model
 * `vm`. It refreshes once on entry, measures the available width so `vm` can size the media grids,
 * and lists a hot-label header, the posts and a paging footer. Post actions open overlays drawn at
 * the end of the function: the comment sheet, the comment editor, the media chooser, the report
 * panel, the media preview and a confirm toast. Comment submission runs in order: open the editor
 * from the comment sheet, upload the chosen media, submit the text and media, then show the result
 * message.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.group.CompGroupItem
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottomView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.group.comp.PackGroupCommentList
import cn.valretia.mallshr.page.client.group.comp.PackGroupLabelList
import cn.valretia.mallshr.page.client.group.comp.PackGroupReport
import cn.valretia.mallshr.page.client.index.PageIndexData
import cn.valretia.mallshr.page.client.index.comp.group.PackGroupIndexBar
import cn.valretia.mallshr.page.client.index.comp.group.PackGroupIndexLabel
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

/**
 * 功能: 小组首页
 */

@Composable
fun PackGroupIndex(navController: NavHostController, vm: CompGroupVm = viewModel(), onClickNav: (PageIndexData.NavType) -> Unit) {
    // Scope tied to this composable, so coroutines launched from the click callbacks below are
    // cancelled when the screen leaves composition.
    val pageScope = rememberCoroutineScope()
    // Only used when handing chosen media to the editor at the media chooser below.
    val context = LocalContext.current //获取上下文
    // One preview state shared by the feed's media taps and the comment list, and shown by
    // CoreMediaPreNew at the end.
    val preState   = rememberCoreMediaPreNew()
    // Shared by the comment editor, which opens the chooser, and CoreMediaChooseNew, which returns
    // the picked media.
    val state = rememberCoreMediaChooseNew()

    // Keyed on Unit, so it runs once per entry into composition, not on each recomposition;
    // pull-to-refresh and the footer call the same refresh.
    LaunchedEffect(Unit) {
        vm.onRefresh()
    }

    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = {
            PackGroupIndexBar(
                labelShow = vm.labelState.show,
                onWhere = { vm.whereDataKeywords = it;vm.onRefresh() },
                onCreate = { ToolNav.toGroupAdd(navController) },
                onTabChange = { vm.labelState.show = false },
            )
        },
        bottomBar = {
            PackIndexNav(
                type = PageIndexData.NavType.Group,
                onClick = { onClickNav(it) }
            )
        }
    ) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Sizes are recomputed only when the width in dp differs from the stored one, so
            // ordinary recompositions at the same width skip onSize.
            if (vm.boxSize.maxDp != maxWidth.value) {
                val density = LocalDensity.current
                val paddingPx  = with(density) { 16.dp.toPx().toInt() }
                // toInt truncates the pixel values. At density 3, the 16dp padding is 48 px and
                // 0.5dp is 1.5 px, which becomes 1. At density 1, 0.5dp becomes 0.
                val gutterPx = with(density) {  0.5f.dp.toPx().toInt() }
                // Passes the dp width, the pixel width, the padding and the gutter; the grid
                // columns, gap, width and height read by each post come from the resulting
                // boxSize.
                vm.onSize(maxWidth.value,constraints.maxWidth,paddingPx,gutterPx)
            }

            // A 2dp gap separates the label header, every post and the footer.
            LazyColumn(Modifier.fillMaxSize(),verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // The fixed key keeps the header's identity stable while posts are added or
                // removed below it.
                item("label") {
                    PackGroupIndexLabel(
                        vm.labelDataHotList,
                        onShow = {
                            pageScope.launch { vm.labelState.onShow() }
                        }
                    ) { id,name ->
                        ToolNav.toGroupLabelInfo(navController,id, name)
                    }
                }


                // Items are keyed by itemKey, so each row's state follows its post; the index
                // given to onLove and onLike is the post's position in pageDataList when it was
                // composed.
                itemsIndexed(vm.pageDataList,key={ _, item -> item.itemKey }) { index, item ->
                    CompGroupItem(
                        img = ToolUrl.toA(item.userThumb,ZipSize.Fill90),
                        name = item.userName,
                        loved = item.loveStateNew,
                        list = item.media,

                        mediaColumns = vm.boxSize.gridColumns,
                        mediaGap = vm.boxSize.gridGutter,
                        mediaWidth = vm.boxSize.gridWidth,
                        mediaHeight = vm.boxSize.gridHeight,
                        desc = item.title, messCount = item.commentNub, likeCount = item.loveNubNew,
                        info = ToolMath.toTimeSpace(vm.currentTime,item.timeStamp),tag = item.labelName,
                        onMediaPre = {
                            preState.onShowTx(item.media,it)
                        },
                        onLove = {
                            vm.onLove(index)
                        },
                        onLabel = {
                            ToolNav.toGroupLabelInfo(navController,item.labelId, item.labelName)
                        },
                        onLike = {
                            if (AppConfig.token.isEmpty()) {
                                // The last argument is a tag that the toast hands back to its
                                // callback at the end, which then opens the login page.
                                vm.toastStateNew.onConfirmShow("未登陆","登陆后点赞","确认登陆","login")
                            } else {
                                // A like is sent only when a token exists; with an empty token the
                                // confirm toast above is shown instead.
                                vm.onLike(index,item.groupId)
                            }

                        },
                        onMess = {
                            pageScope.launch {
                                // Opens the comment sheet for this post; the same commState drives
                                // the sheet's visibility and the list inside it.
                                vm.commState.onShow(item.groupId)
                            }
                        },
                        onReport = {
                            vm.reportState.onShow(item.groupId,item.userId)
                        }
                    )
                }

                // The footer is keyed "load" and shows vm.pageState; its callbacks let it ask for
                // the next page, refresh again or go to login.
                item("load") {
                    CompPageLoad(
                        pageState = vm.pageState,
                        onLoading = {vm.onNextPage()},
                        onRefresh = { vm.onRefresh() },
                        onLogin = { ToolNav.toLogin(navController) }
                    )
                }
            }
        }

        // The full label list is driven by labelState; the header's onShow and the top bar's tab
        // change toggle it.
        PackGroupLabelList(vm.labelState) {id,name->
            ToolNav.toGroupLabelInfo(navController,id,name)
        }
    }

    // The comment sheet takes 85% of the height; its header button opens the editor only when a
    // token exists, otherwise it shows the login confirm toast.
    CoreSheetBottomView(
        show = vm.commState.show,
        heightFraction = 0.85f,
        onClose = { vm.commState.show = false },
        headerContent = {
            CompTagHorIcon(
                modifier = Modifier.styleClickable {
                    if (AppConfig.token.isNotEmpty()) {
                        vm.editState.onShow()
                    } else {
                        vm.toastStateNew.onConfirmShow("未登陆","登陆后可发布","去登陆","login")
                    }
                },
                icon = ThemeBase.icon.edit,
                title = "发表评论",
            )
        }
    ) {
        // Passing preState makes media in comments open in the same preview as media in the feed.
        PackGroupCommentList(vm.commState,preState)
    }


    CoreSheetBottomView(
        show = vm.editState.show, onClose = { vm.editState.show = false },
        heightFraction = 0.8f,
        headerContent = {  }
    ) {
        CoreEditBaseNew(vm.editState,state) {
            pageScope.launch {
                // Media is uploaded first, and the returned list is what gets submitted together
                // with the text.
                val mediaList = vm.editState.form.onUpMediaToMedia()
                val text = vm.editState.form.desc
                // The result callback starts new coroutines in pageScope; both branches show
                // it.msg, then a true state calls onSuccess and a false one calls onCanCel.
                vm.commState.onSub(mediaList,text) {
                    if (it.state) {
                        pageScope.launch {
                            vm.editState.onToast(it.msg)
                            vm.editState.onSuccess()
                        }
                    } else {
                        pageScope.launch {
                            vm.editState.onToast(it.msg)
                            vm.editState.onCanCel()
                        }
                    }
                }
            }
        }
    }

    // Each media choice is handed, with the context, to the editor's form inside pageScope.
    CoreMediaChooseNew(state) {
        pageScope.launch {
            vm.editState.onChooseMedia(it,context)
        }
    }

    // Filled by each post's onReport with the post and author ids.
    PackGroupReport(vm.reportState)
    CoreMediaPreNew(preState)

    // Any tag other than "login" is ignored, so confirm toasts with other tags only close.
    CoreToastNew(vm.toastStateNew,{
        if (it == "login") ToolNav.toLogin(navController)
    })
}
