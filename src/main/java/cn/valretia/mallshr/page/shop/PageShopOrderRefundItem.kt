/*
 * Draws the rows of a refund's detail page: the buyer's and seller's messages, the refunded goods,
 * and the attached fields. Both kinds of message share RefundMessItem and differ only in the name
 * shown and in the media-preview callback built from preState and the message. Every message reads
 * its grid width, height, gutter and column count from pageVm.boxSize, so all of them lay out
 * their media in the same grid. Goods rows build the thumbnail address with ToolUrl.toA at
 * ZipSize.Fill290.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.page.shop.order.PackNewsRefundItem
import cn.valretia.mallshr.page.shop.order.PackOrderGoodsItem
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * One message of the buyer's, its media laid out in the grid that pageVm.boxSize holds.
 */
@Composable
fun UserRefundItem(index: Int, item: DatumOrder.RefundMessItem, pageVm: ScreenOrderRefundVm, preState: CoreMediaPreStateNew) =
    RefundMessItem("买家", item, pageVm, PageShopOrderRefundMediaClickA(preState, item))

/**
 * One message of the seller's, laid out as the buyer's are.
 */
@Composable
fun ShopRefundItem(index: Int, item: DatumOrder.RefundMessItem, pageVm: ScreenOrderRefundVm, preState: CoreMediaPreStateNew) =
    RefundMessItem("卖家", item, pageVm, PageShopOrderRefundMediaClickB(preState, item))

/**
 * Shared body of both message rows. Only the name and the preview callback change between buyer
 * and seller; everything else comes from the message and the page's grid.
 */
@Composable
private fun RefundMessItem(name: String, item: DatumOrder.RefundMessItem, pageVm: ScreenOrderRefundVm, onMediaPre: (Int) -> Unit) {
    PackNewsRefundItem(
        name = name,
        date = item.date,
        remark = item.desc,
        media = item.media,
        mediaWidth = pageVm.boxSize.gridWidth,
        mediaHeight = pageVm.boxSize.gridHeight,
        mediaSpace = pageVm.boxSize.gridGutter,
        mediaColumns = pageVm.boxSize.gridColumns,
        onMediaPre = onMediaPre
    )
}

/**
 * One refunded goods row: the count and amount are the refunded ones.
 */
@Composable
fun GoodsRefundItem(index: Int, item: DatumOrder.RefundGoodsLi) {
    // Only the count and total come from the refund. The unit price, the unit text, the name and
    // the sku come from the goods record itself.
    PackOrderGoodsItem(
        count = item.refundNub,
        price = item.goodsPrice,
        imageUrl = ToolUrl.toA(item.goodsThumb, ZipSize.Fill290),
        title = item.goodsName,
        subtitle = item.skuName,
        priceText = item.goodsUnit,
        totalPrice = item.refundFee
    )
}

/**
 * One attached field of the refund, label on the left and value on the right.
 */
@Composable
fun AttachRefundItem(index: Int, item: DatumOrder.AttachItem) {
    CompCellCom(item.label, item.value)
}
