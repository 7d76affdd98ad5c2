/*
 * Renders the client side of a live stream page. It loads the stream once when the page enters
 * composition and calls onOut when it leaves. It then fills each slot of PackLiveInfoLay with the
 * video, shop header, nav bar, barrage, single goods card, mic-link status, goods list and message
 * form. Nearly all state comes from the page view model, and each user action calls a view-model
 * method, navigates, or opens a confirm dialog on toastStateNew tagged with a value string. The
 * CoreToastNew handler at the end branches on that tag, so every tag passed to onConfirmShow needs
 * a matching when branch.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.card.CompCardToast
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.permission.CorePerCameraUi
import cn.valretia.mallshr.corecomp.permission.rememberCorePerCamera
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.live.PackLiveInfoLay
import cn.valretia.mallshr.page.client.live.PackLiveMessForm
import cn.valretia.mallshr.page.client.live.PackShopGoodsView
import cn.valretia.mallshr.page.client.live.comp.CompLiveGoodsInfo
import cn.valretia.mallshr.page.client.live.comp.CompLiveInfoNav
import cn.valretia.mallshr.page.client.live.comp.CompLiveInfoShop
import cn.valretia.mallshr.page.client.live.comp.CompLiveLmStatus
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.plugsdk.alilive.LiveView
import cn.valretia.mallshr.plugsdk.im.ImBarrageUserView
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.launch

// 客户端 直播页面
@Composable
fun PageClientLiveInfo(navController: NavHostController, comVm: ComVm, vm: PageLiveInfoVm = viewModel(), liveId:Int = 0){
    // Scope bound to this composition, used by callbacks to launch small state changes; its jobs
    // are cancelled when the page leaves composition.
    val pageScope = rememberCoroutineScope()
    // Camera permission state shared by the "lmApply" branch and CorePerCameraUi; both paths end
    // in onBarrageLmApply.
    val state = rememberCorePerCamera()
    val context = LocalContext.current
    // 购物车相关
    val cartNub by comVm.cartState.daoCart.cartNub.collectAsState(0)
    // 页面销毁 接收通知
    DisposableEffect(Unit) {
        // Keyed on Unit, so this loads once per time the page enters composition. A later change
        // to liveId does not reload it.
        vm.onLiveInfo(context,liveId)
        onDispose {
            // The back buttons also call onOut before navigating, so leaving that way reaches
            // onOut twice: first in the callback, then here on disposal.
            vm.onOut()
        }
    }
    // 页面布局相关
    PackLiveInfoLay(
        liveStatus = vm.liveBase.liveStatus,
        lmStatus = vm.lmStatus,// 视频连麦相关状态
        screenClear = vm.screenClear,
        // 常规组件区域
        liveContent = {
            LiveView(vm.liveState)
        },
        shopContent = {
            CompLiveInfoShop(
                vm.liveBase,
                vm.barrageState.lineNub,
                vm.barrageState.loveNub,
                vm.screenClear,
                onClear = {
                    pageScope.launch {
                        // Toggles the clear-screen flag, which both the layout and the shop header
                        // read.
                        vm.screenClear = !vm.screenClear
                    }
                },
                onBack = {
                    vm.onOut()
                    ToolNav.toBack(navController)
                },
                onCollect = {
                    vm.onCollect()
                }
            )
        },
        toastContent = {
            CompCardToast(vm.cardToastState)
        },
        navContent = {
            CompLiveInfoNav(
                micEnabled = vm.liveBase.lmOpen,
                lmStatus = vm.lmStatus,
                onMess = {
                    if(AppConfig.getToken().isEmpty()){
                        pageScope.launch {
                            // The "login" tag is handled at the bottom by navigating to the login
                            // page.
                            vm.toastStateNew.onConfirmShow("未登陆", btnName = "去登陆", value = "login")
                        }
                    }else{
                        // The message form opens only when a token is present.
                        vm.messFormShow = true
                    }
                },
                onGoods = {
                    vm.onGoodsShowList()
                },
                onLove = {
                    vm.onBarrageLove()
                },
                onLm = {
                    if(AppConfig.getToken().isEmpty()){
                        // Same token check as onMess, but here the dialog is shown directly rather
                        // than inside a launched coroutine.
                        vm.toastStateNew.onConfirmShow("未登陆", btnName = "去登陆", value = "login")
                    }else{
                        // Confirming this dialog leads to the camera permission check before any
                        // apply is sent.
                        vm.toastStateNew.onConfirmShow("确认申请连麦", value = "lmApply")
                    }
                },
                onOut = {
                    vm.onOut()
                    ToolNav.toBack(navController)
                },
                onCamera = {
                    vm.onChangeCamera()
                },
                onCustomer = {
                    ToolNav.toCustomer(navController,vm.liveBase.userid)
                }
            )
        },
        messContent = {
            ImBarrageUserView(vm.barrageState)
        },
        goodsOneContent = {
            CompLiveGoodsInfo(
                vm.barrageState.goodsInfo,
                onClick = {
                    ToolNav.toGoodsInfo(navController,vm.barrageState.goodsInfo.goodsId)
                },
                onClose = {
                    pageScope.launch {
                        // Only hides the single goods card; goodsInfo itself is kept.
                        vm.barrageState.goodsInfo.show = false
                    }
                }
            )
        },
        lmStatusContent = {
            CompLiveLmStatus(
                vm.lmStatus,
                onLmEnd = {
                    vm.toastStateNew.onConfirmShow("关闭连麦", "将结束当前连麦", value = "lmEnd")
                },
                onCancel = {
                    vm.onLmCancel()
                }
            )
        },
        // 商品列表
        goodsContent = {
            PackShopGoodsView(
                comVm.cartState,
                cartNub,
                vm.goodsListState,
                onGoods = { gid ->
                    vm.goodsListState.show = false
                    ToolNav.toGoodsInfo(navController,gid)
                },
                onCart = {
                    vm.goodsListState.show = false
                    ToolNav.toCart(navController)
                },
                onCartUpdate = {
                    pageScope.launch {

                    }
                }
            )
        },
        messFormContent =  {
            PackLiveMessForm(
                show = vm.messFormShow,
                onClose = {
                    vm.messFormShow = false
                },
                onSub = {str->
                    if(str.isNotEmpty()){
                        // An empty submission leaves the form open and sends nothing; otherwise
                        // the form closes first and the text is then sent as barrage.
                        vm.messFormShow = false
                        vm.onBarrageSendText(str)
                    }
                }
            )
        }
    )
    // 各类提示统一
    CoreToastNew(vm.toastStateNew){ str->
        when(str){
            "lmEnd"->{
                // The end notice goes out over the barrage channel before the local mic link is
                // ended.
                vm.onBarrageLmEnd()
                vm.onLmEnd()
            }
            "login"->{
                // Reached only from the "login" dialogs, which open when the token is empty.
                ToolNav.toLogin(navController)
            }
            "lmApply"->{
                // 权限处理
                if(state.onStart()){
                    // If onStart returns false, nothing is sent here, and the apply can then come
                    // only from the CorePerCameraUi callback below.
                    vm.onBarrageLmApply()
                }
            }
        }
    }
    // 权限UI
    CorePerCameraUi(state,){
        // Second route to sending the mic-link apply, taken once the permission UI completes its
        // own flow.
        vm.onBarrageLmApply()
    }
}
