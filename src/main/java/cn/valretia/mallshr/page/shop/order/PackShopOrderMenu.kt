/*
 * Builds the action rows shown in the shop's order management page, one for an order and one for a
 * refund request. Each composable reads boolean flags from the state it is given and emits one
 * icon-over-label tag for each flag that is true. A tap on a tag is forwarded to the matching
 * callback. Neither function holds state, so the caller owns both the flags and what each action
 * does. When every flag is false, the row renders with no tags.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 商家中心 模块 - 商家中心 子项 - 订单管理 页面 - 订单 打包
 *
 * 功能：菜单
 * 状态：无
 * 异步任务：无
 * 生命周期：无
 * CompositionLocal：无
 *
 * @param data 订单数据参数
 * @param onCancel 退货操作回调
 * @param onDel 删除操作回调
 * @param onSend 发货操作回调
 * @param onCustomer 买家操作回调
 */
@Composable
fun PackShopOrderMenu(
    data: DatumOrder.InfoState, //订单数据参数
    onCancel: () -> Unit, //退货操作回调
    onDel: () -> Unit, //删除操作回调
    onSend: () -> Unit, //发货操作回调
    onCustomer: () -> Unit, //买家操作回调
) {
    // SpaceAround spreads only the tags that are actually emitted, so with two flags true the two
    // tags share the full width evenly. With no flags true, the Row still takes full width plus
    // its 8dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        //是否可退款
        if ( data.refundStateNew ) {
            // The order of these blocks fixes the order on screen: return, delete, ship, buyer.
            // Each tag is gated only by its own flag, so any combination of the four can appear.
            CompTagIconVer(
                icon = ThemeBase.icon.after,
                iconSize = 20.dp,
                title = "退货",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onCancel() }
            )
        }
        //是否可删除
        if ( data.delStateNew ) {
            // The callbacks take no arguments, so the caller must bind the specific order into
            // each lambda it passes in.
            CompTagIconVer(
                icon = ThemeBase.icon.close,
                iconSize = 20.dp,
                title = "删除",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onDel() }
            )
        }
        //是否可发货
        if ( data.sendStateNew ) {
            CompTagIconVer(
                icon = ThemeBase.icon.deliveryIng,
                iconSize = 20.dp,
                title = "发货",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onSend() }
            )
        }
        //是否可联系买家
        if ( data.userStateNew ) {
            CompTagIconVer(
                icon = ThemeBase.icon.user,
                iconSize = 20.dp,
                title = "买家",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onCustomer() }
            )
        }
    }
}

/**
 * 商家中心 模块 - 商家中心 子项 - 订单管理 页面 - 退款 打包
 *
 * 功能：菜单
 * 状态：无
 * 异步任务：无
 * 生命周期：无
 * CompositionLocal：无
 *
 * @param data 退款数据参数
 * @param onReject 驳回操作回调
 * @param onAgree 同意操作回调
 * @param onDesc 申诉操作回调
 */
@Composable
fun PackShopOrderRefundMenu(
    data: DatumOrder.RefundState, //退款数据参数
    onReject: () -> Unit, //驳回操作回调
    onAgree: () -> Unit, //同意操作回调
    onDesc: () -> Unit, //申诉操作回调
) {
    // The 8dp horizontal and vertical padding equals the order menu's all-sides 8dp, so the two
    // rows line up when stacked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        //是否可驳回
        if ( data.rejectStateNew ) {
            // Reject, agree and appeal appear left to right in this order, each depending only on
            // its own flag in the refund state.
            CompTagIconVer(
                icon = ThemeBase.icon.after,
                iconSize = 20.dp,
                title = "驳回",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onReject() }
            )
        }
        //是否可同意
        if ( data.agreeStateNew ) {
            CompTagIconVer(
                icon = ThemeBase.icon.close,
                iconSize = 20.dp,
                title = "同意",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onAgree() }
            )
        }
        //是否可申诉
        if ( data.appealStateNew ) {
            // The appeal tag forwards its tap to onDesc.
            CompTagIconVer(
                icon = ThemeBase.icon.deliveryIng,
                iconSize = 20.dp,
                title = "申诉",
                titleSize = ThemeBase.fontSize.little,
                onClick = { onDesc() }
            )
        }
    }
}
