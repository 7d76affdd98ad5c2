/*
 * Opens the preview over the refund message item's full media list, starting at the clicked index,
 * with ZipUpUrl.Tx and ZipSize.Fix1080 passed for every item.
 */
package cn.valretia.mallshr.page.shop

import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl

internal class PageShopOrderRefundMediaClickA(
    private val preState: CoreMediaPreStateNew,
    private val item: DatumOrder.RefundMessItem,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        preState.onShowUrlMedia(item.media, index, ZipUpUrl.Tx, ZipSize.Fix1080)
    }
}
