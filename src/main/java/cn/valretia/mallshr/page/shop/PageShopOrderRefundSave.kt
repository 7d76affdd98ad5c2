package cn.valretia.mallshr.page.shop

import android.content.Context
import cn.valretia.mallshr.dataset.DataMedia

/**
 * Called from a coroutine after the user picks media. Hands the chosen list to the edit state
 * through PageShopOrderRefundChooseMedia.
 */
suspend fun PageShopOrderRefundSave(vm: ScreenOrderRefundVm, media: List<DataMedia.LocalItem>, context: Context) {
    PageShopOrderRefundChooseMedia(vm, media, context).chooseMedia()
}
