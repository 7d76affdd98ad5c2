/*
 * Shows one order's detail from PageOrderInfoVm and lets the buyer act on it. Loading starts once
 * with the orderId, and each resume hands a refresh to the pay query. The bottom menu and the
 * order body appear only when cardInfoStatus is Success; any other status shows a status card
 * instead. Cancel and delete go through a confirmation whose tag comes back to the CoreToastNew
 * callback at the end. After-sale and pay open sheets whose state the view model holds.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.shop.CompShopCellOrder
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.order.PackGoodsItem
import cn.valretia.mallshr.page.client.order.PackOrderCancel
import cn.valretia.mallshr.page.client.user.PackOrderInfoMenu
import cn.valretia.mallshr.plugsdk.pay.PayView
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 订单详情: the shop and state of one order, its goods and details, and the actions its state
 * allows (cancel, after-sale, delete, pay). An order under refund links to its refund detail.
 */
@Composable
fun PageClientUserOrderInfo(
    navController: NavHostController,
    orderId: String = "",
    vm: PageOrderInfoVm = viewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Loads on entry; ON_RESUME also arrives at once and on every return, when the pay result is
    // queried (only after a pay method was picked).
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so onInit runs once each time the page enters composition;
        // a later change of orderId would not reload.
        vm.onInit(orderId)
        // The refresh is passed to onPayQuery rather than called here, so whether the order
        // reloads after a resume is decided by that query.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.onPayQuery { vm.onRefresh() }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the page leaves composition stops later resumes from reaching
        // this view model.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    CompLay(
        top = { CompBarBase(navController, "订单详情") },
        bottom = {
            if (vm.cardInfoStatus == CompCardDataStatus.Success) CompBoxNav {
                // Cancel and delete only open a confirmation tagged "cancel" or "del"; the work
                // runs when that tag returns below. Pay opens the pay sheet with the order total
                // and a title that carries the order number.
                PackOrderInfoMenu(
                    data = vm.state,
                    onCancel = { vm.toastStateNew.onConfirmShow("确认取消订单", "将全额退款", "确认", "cancel") },
                    onAfter = { vm.cancelState.onShow(vm.base.orderId, vm.goods) },
                    onDel = { vm.toastStateNew.onConfirmShow("确认删除订单", "", "确认", "del") },
                    onCustomer = {},
                    onPay = { vm.payState.onShow(vm.base.totalFee, "为订单号${vm.base.orderId}支付") },
                )
            }
        }
    ) {
        if (vm.cardInfoStatus != CompCardDataStatus.Success) {
            // A Login status leads to the login page, and the retry action reloads. Returning here
            // skips the order body.
            CompCardInfo(vm.cardInfoStatus, { ToolNav.toLogin(navController) }) { vm.onRefresh() }
            return@CompLay
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // 商家与订单状态
            CompShopCellOrder(vm.base.sysName, vm.state.stateNameNew, if (vm.base.deliveryMode == "B") "自提" else "") {}
            // 商品
            vm.goods.forEach {
                // The arguments are, in order: quantity, unit price, thumbnail URL at the Fill290
                // size, name, SKU, unit and the line total.
                PackGoodsItem(
                    it.buyNub,
                    it.goodsPrice,
                    ToolUrl.toA(it.goodsThumb, ZipSize.Fill290),
                    it.goodsName,
                    it.skuName,
                    it.goodsUnit,
                    it.totalFee,
                )
            }
            CompTagText("订单号:", vm.base.orderId)
            CompTagText("合计:", ToolMath.toRmb(vm.base.totalFee))
            // 订单附加信息
            vm.attach.forEach { CompTagText(it.label, it.value) }
            // 售后
            if (vm.base.refundStatusNew.isNotEmpty()) {
                // Shown only when refundStatusNew is non-empty; it opens the refund detail for
                // this order's id.
                CompCellRight("售后详情") { ToolNav.toUserRefundInfo(navController, vm.base.orderId) }
            }
        }
    }

    // 申请售后: once submitted, the order shows as being refunded.
    PackOrderCancel(vm.cancelState) { vm.onRefundSub() }

    // 支付
    PayView(vm.payState, onSub = { vm.onPay(context) }, onClose = { vm.payState.onClose() })

    CoreToastNew(vm.toastStateNew) {
        // Tags not listed here are ignored.
        when (it) {
            "cancel" -> vm.onCancel()
            "del" -> vm.onDel()
            "login" -> ToolNav.toLogin(navController)
        }
    }
}
