/*
 * Shows the streamer's live broadcast screen, driven by ScreenLiveIndexVm. While the page is in
 * composition, it keeps the display awake and requests camera permission, loading live info once
 * the permission is granted. It also calls vm.onCountSet every 30 seconds from a timer. When
 * vm.cardState is Success, it fills PackShopLiveLay slots with the preview, barrage, shop header,
 * controls and overlay panels, each reading view-model state or calling into it. Otherwise it
 * shows a title bar and a status card. Ending the stream or a mic link goes through a confirm
 * toast whose value string is matched in CoreToastNew's onValue.
 */
package cn.valretia.mallshr.page.shop

import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.card.CompCardToast
import cn.valretia.mallshr.corecomp.permission.CorePerCameraUi
import cn.valretia.mallshr.corecomp.permission.rememberCorePerCamera
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.live.PackLiveGoods
import cn.valretia.mallshr.page.shop.live.PackLiveLmApply
import cn.valretia.mallshr.page.shop.live.PackLiveLmUser
import cn.valretia.mallshr.page.shop.live.PackLiveNav
import cn.valretia.mallshr.page.shop.live.PackLiveSet
import cn.valretia.mallshr.page.shop.live.PackLmStatus
import cn.valretia.mallshr.page.shop.live.PackMess
import cn.valretia.mallshr.page.shop.live.PackShopBase
import cn.valretia.mallshr.page.shop.live.PackShopLiveGoodsOne
import cn.valretia.mallshr.page.shop.live.PackShopLiveLay
import cn.valretia.mallshr.plugsdk.alilive.LiveView
import cn.valretia.mallshr.plugsdk.im.ImBarrageView
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolWin
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/** 主播-直播 */
@Composable
fun PageShopLive(
    navController: NavHostController,
    vm: ScreenLiveIndexVm = viewModel(),
) {

    //相机权限
    val state = rememberCorePerCamera()
    // Jobs launched in this scope are tied to the composition and are cancelled when the page
    // leaves it.
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current

    // 页面不锁屏
    DisposableEffect(Unit) {

        // The Unit key means this effect runs once on entry and is undone in onDispose. If no
        // window is found, the safe call skips adding the keep-screen-on flag.
        ToolWin.run { context.getWindow() }?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Live info is loaded here only when state.onStart() returns true. Otherwise the load
        // waits for CorePerCameraUi's onSuccess further down.
        pageScope.launch {
            if (state.onStart()) {
                vm.onLiveInfo(context = context)
            }
        }

        // The Timer runs its task on its own background thread, so vm.onCountSet is called off the
        // main thread. The first call comes after 30000 ms, then again every 30000 ms.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                vm.onCountSet()
            }
        }, 30000, 30000)

        // Cancelling the timer here stops further onCountSet calls once the page is gone. vm.onOut
        // runs last, after the flag is cleared and the timer is cancelled.
        onDispose {
            // 页面不锁屏
            ToolWin.run { context.getWindow() }?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            timer.cancel()
            vm.onOut()
        }
    }

    // Any card state other than Success falls through to the bar-and-card column below.
    if (vm.cardState == CompCardDataStatus.Success) {
        PackShopLiveLay(
            isFullScreen = vm.clearState,
            //预览
            liveContent = { LiveView(state = vm.liveState) },
            //弹幕
            messContent = { ImBarrageView(state = vm.barrageState) },
            //直播信息
            shopContent = {
                PackShopBase(
                    isActive = vm.clearState,
                    shopName = vm.liveBase.sysName,
                    shopThumb = vm.liveBase.sysThumb,
                    people = vm.barrageState.lineNub,
                    likes = vm.barrageState.loveNub,
                    onClear = { vm.clearState = !vm.clearState },
                )
            },
            //提示
            toastContent = {
                CompCardToast(state = vm.cardToastState)
            },
            //推流开始、连接开始、连麦弹、设置
            navContent = {
                PackLiveNav(
                    liveStartStatue = vm.liveStartStatue,
                    lmOpen = vm.barrageState.lmOpenState,
                    liveType = vm.liveState.liveType,
                    userCount = vm.barrageState.lmApplyList.size,
                    onMess = { vm.messFormShow = true },
                    onGoods = {
                        pageScope.launch {
                            // The goods panel is opened inside pageScope, so the call is cancelled
                            // if the page leaves composition.
                            vm.goodsState.onShow()
                        }
                    },
                    onChangeLiveType = {
                        vm.onLivePreview(it)
                    },
                    onLiveStart = {
                        if (vm.liveBase.liveThumb.isEmpty() || vm.liveBase.liveDesc.isEmpty()) {
                            //设置
                            pageScope.launch {
                                // Streaming starts only when both the cover and the description
                                // are set. If either is empty, the settings panel opens with the
                                // current values instead, e.g. liveThumb "" with a filled liveDesc
                                // still lands here.
                                vm.setState.onShow(
                                    liveId = vm.liveBase.liveId,
                                    thumb = vm.liveBase.liveThumb,
                                    desc = vm.liveBase.liveDesc,
                                    context = context
                                )
                            }
                        } else {
                            // Both the cover and the description are non-empty, so pushing starts
                            // directly.
                            vm.onPushStart()
                        }

                    },
                    onCamera = {
                        pageScope.launch {
                            vm.liveState.onPushSwitchCamera()
                        }
                    },
                    onLmOpen = { vm.onOpenLm(it) },
                    onSet = {
                        //设置
                        pageScope.launch {
                            // The settings button opens the same panel as the missing-info case
                            // above, with the same current live id, cover and description.
                            vm.setState.onShow(
                                liveId = vm.liveBase.liveId,
                                thumb = vm.liveBase.liveThumb,
                                desc = vm.liveBase.liveDesc,
                                context = context
                            )
                        }
                    },
                    onLmList = {
                        //连麦申请列表
                        vm.barrageState.lmApplyListShow = true
                    },
                    onOut = {
                        ToolNav.toBack(navController)
                    },
                    onLiveOut = {
                        pageScope.launch {
                            // Nothing ends yet. The "liveEnd" value comes back through
                            // CoreToastNew's onValue, which then calls vm.onLiveEnd.
                            vm.toastStateNew.onConfirmShow(
                                title = "确认结束直播",
                                value = "liveEnd"
                            )
                        }
                    },
                )
            },
            //商品列表
            goodsContent = {
                PackLiveGoods(state = vm.goodsState) {
                    // The chosen goods item's id, name, thumb and price are sent through the
                    // barrage state in this order.
                    pageScope.launch {
                        vm.barrageState.onSendGoods(
                            it.goodsId,
                            it.goodsName,
                            it.goodsThumb,
                            it.goodsPrice
                        )
                    }

                }
            },
            //连麦信息
            lmApplyContent = {
                PackLiveLmApply(
                    data = vm.barrageState.lmApply,
                    onAgree = { vm.onLmAgree(vm.barrageState.lmApply.userId) },
                    onCancel = { vm.onLmCancel(vm.barrageState.lmApply.userId) },
                    onClose = { vm.barrageState.lmApply.show = false }
                )
            },
            //连麦申请列表
            lmApplyListContent = {
                PackLiveLmUser(
                    visible = vm.barrageState.lmApplyListShow,
                    list = vm.barrageState.lmApplyList,
                    onCancel = {
                        vm.onLmCancel(it)
                    },
                    onAgree = {
                        vm.onLmAgree(it)
                    },
                    onClose = { vm.barrageState.lmApplyListShow = false }
                )
            },
            lmStatusContent = {
                PackLmStatus(lmStatus = vm.barrageState.lmInfo.status, onLmEnd = {
                    vm.toastStateNew.onConfirmShow(
                        title = "结束连麦",
                        desc = "将结束当前连麦",
                        value = "lmEnd"
                    )
                })
            },
            //商品
            goodsInfoContent = {
                PackShopLiveGoodsOne(
                    show = vm.barrageState.goodsInfo.show,
                    goodsThumb = vm.barrageState.goodsInfo.goodsThumb,
                    goodsName = vm.barrageState.goodsInfo.goodsName,
                    goodsUnit = "",
                    goodsPrice = vm.barrageState.goodsInfo.goodsPrice,
                    onClose = { vm.barrageState.goodsInfo.show = false }
                )
            },
            //设置
            setContent = {
                PackLiveSet(
                    state = vm.setState,
                    onSuccess = {
                        vm.liveBase.liveDesc = vm.setState.desc
                        vm.liveBase.liveThumb = vm.setState.upData.imgUrl
                    },
                )
            },
            messFormContent = {
                PackMess(
                    show = vm.messFormShow,
                    onClose = { vm.messFormShow = false },
                    onSub = {
                        if (it.isNotEmpty()) {
                            // Empty text is ignored and the form stays open. Non-empty text closes
                            // the form first, then is sent as barrage.
                            vm.messFormShow = false
                            vm.onBarrageSendText(it)
                        }
                    },
                )
            }
        )
    } else {
        // Fallback for loading, failed or logged-out states reported by vm.cardState, with a way
        // back through the bar.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            CompBarBase(navController, title = "我的直播")

            // Refresh reloads live info directly, without going through the camera permission
            // check again.
            CompCardInfo(
                state = vm.cardState,
                onLogin = { ToolNav.toLogin(navController) },
                onRefresh = { vm.onLiveInfo(context) }
            )
        }
    }

    // This sits outside the if/else, so it is composed whatever the card state is. A granted
    // permission triggers the live info load that onStart did not.
    CorePerCameraUi(
        state = state,
        onSuccess = {
            vm.onLiveInfo(context)
        }
    )

    // Only the "lmEnd" and "liveEnd" values act. Any other confirm value is ignored.
    CoreToastNew(
        state = vm.toastStateNew,
        onValue = {
            when (it) {
                "lmEnd" -> vm.onLmEnd()
                "liveEnd" -> vm.onLiveEnd()
                else -> {}
            }
        },
    )

    // Once the stream status is anything other than LiveStartStatus.Not, back asks for
    // confirmation with the same "liveEnd" value as the end button, so leaving ends the stream
    // through vm.onLiveEnd.
    BackHandler(onBack = {
        //拦截返回键
        if (vm.liveStartStatue != LiveStartStatus.Not) {
            pageScope.launch {
                vm.toastStateNew.onConfirmShow(title = "确认结束直播", value = "liveEnd")
            }
        } else {
            // No stream has been started, so back simply pops the navigation stack.
            ToolNav.toBack(navController)
        }
    })
}
