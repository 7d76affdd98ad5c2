package cn.valretia.mallshr.page.shop

import android.content.Context
import cn.valretia.mallshr.dataset.DatumOrder

/**
 * Called from a coroutine after the user picks media. Passes the chosen list straight to
 * onRefundAdd.
 */
fun PageShopOrderRefundSave(vm: ScreenOrderRefundVm, media: List<DatumOrder.RefundMessItem>, context: Context) {
    vm.onRefundAdd(media)
}
