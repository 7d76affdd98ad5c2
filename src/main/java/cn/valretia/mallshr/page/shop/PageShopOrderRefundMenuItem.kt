/*
 * Adds one lazy-list row with the refund menu. Reject and description open the shared edit sheet
 * with keys "reject" and "desc"; agree opens a confirm toast whose value "agree"
 * PageShopOrderRefund maps to onAgree.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.lazy.LazyListScope
import cn.valretia.mallshr.page.shop.order.PackShopOrderRefundMenu

fun LazyListScope.PageShopOrderRefundMenuItem(pageVm: ScreenOrderRefundVm) {
    item { //编辑菜单
        PackShopOrderRefundMenu(
            data = pageVm.state,
            onReject = { pageVm.editState.onShow("reject") },
            onAgree = { pageVm.toastStateNew.onConfirmShow("确认退款", "将自动退款给买家", value = "agree") },
            onDesc = { pageVm.editState.onShow("desc") }
        )
    }
}
