/*
 * Shows one order's details and order actions, with all data and dialog state held in
 * ScreenOrderInfoVm. A LaunchedEffect keyed on Unit calls vm.onInit(orderId) once when the screen
 * first composes. Refreshing from the layout or the status card calls vm.onRefresh. The menu
 * buttons only open dialogs: the cancel and send sheets, or a confirm toast tagged "del". Those
 * dialogs then call vm.onCancel, vm.onSend or vm.onDel. The customer button instead shows a toast
 * from pageScope.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.goods.PackGoodsItem
import cn.valretia.mallshr.page.shop.order.PackOrderCancel
import cn.valretia.mallshr.page.shop.order.PackOrderSend
import cn.valretia.mallshr.page.shop.order.PackShopOrderMenu
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.launch

/**
 * 订单详情
 */
@Composable
fun PageShopOrderInfo(
    navController: NavHostController,
    orderId: String = "",
    vm: ScreenOrderInfoVm = viewModel<ScreenOrderInfoVm>()
) {

    /** 初始化 */
    LaunchedEffect(Unit) { vm.onInit(orderId) }

    /** 页面上下文 */
    val pageScope = rememberCoroutineScope()
    // The layout receives the refresh handler and the top bar. Its content holds the scrolling
    // detail column and CompCardInfo. CompCardInfo shares the same onRefresh and routes login
    // requests to ToolNav.toLogin.
    CompLayDrop(
        onRefresh = { vm.onRefresh() }, // 刷新数据
        topBar = { CompBarBase(navController, "订单详情") }
    ) {
        // Goods and attributes are drawn with plain forEach loops, so every row is composed at
        // once. The whole column scrolls as one unit.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())) {

            /* 订单状态文案 */
            CompCellRight(
                vm.state.stateNameNew,
                if(vm.state.refundStatusNew != "0") "查看售后信息" else ""
            ){
                // The right-side text and the click handler test the same refundStatusNew != "0"
                // condition. When the status is "0", the text is empty and a tap does nothing. The
                // navigation uses vm.base.orderId, not the orderId route argument.
                if(vm.state.refundStatusNew != "0")
                    ToolNav.toRefundInfo(navController, vm.base.orderId)
            }

            /* 订单操作按钮 */
            PackShopOrderMenu(
                data = vm.state,
                onCancel = {
                    vm.cancelState.onShow(
                        orderId = vm.orderId,
                        list    = vm.goods
                    )
                }, // 取消订单
                onDel = { vm.toastStateNew.onConfirmShow("确认删除订单", value = "del") }, // 删除订单
                onSend = { vm.sendState.onShow(0, vm.orderId) }, // 发货
                onCustomer = { pageScope.launch { vm.toastStateNew.onToastShow("暂不支持客服") } } // 联系客服
            )

            /* 商品列表 */
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background( ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // One PackGoodsItem per goods entry. With an empty list, only the padded rounded
                // background remains.
                vm.goods.forEach {
                    // The thumbnail passes through ToolUrl.toA with ZipSize.Fill290 before it is
                    // given to the item.
                    PackGoodsItem(
                        quantity   = it.buyNub,
                        price      = it.goodsPrice,
                        image      = ToolUrl.toA(it.goodsThumb, ZipSize.Fill290),
                        title      = it.goodsName,
                        subtitle   = it.skuName,
                        priceText  = it.goodsUnit,
                        linePrice  = it.totalFee
                    )
                }
            }

            /* 属性列表 */
            Column(
                modifier            = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(1.dp)
            ) {
                // Each attach entry becomes one label/value cell, spaced 1dp apart.
                vm.attach.forEach {
                    CompCellCom(it.label, it.value)
                }
            }
        }

        /* 页面状态 */
        CompCardInfo(
            state  = vm.cardInfoStatus,
            onLogin = { ToolNav.toLogin(navController) },
            onRefresh = { vm.onRefresh() }
        )
    }

    // This dialog is opened by the menu's onSend callback through sendState.onShow(0, vm.orderId).
    // Confirming it calls vm.onSend.
    PackOrderSend(
        sendState = vm.sendState,
        onConfirm = { vm.onSend() }
    )

    // This dialog is opened by onCancel with the order id and the current goods list. vm.onCancel
    // runs only on its success callback.
    PackOrderCancel(
        state       = vm.cancelState,
        onSuccess   = { vm.onCancel() }
    )

    /* 确认弹窗 */
    CoreToastNew(
        state = vm.toastStateNew,
        onValue = {
            when(it) {
                "del" -> vm.onDel()
            }
        }
    )
}
