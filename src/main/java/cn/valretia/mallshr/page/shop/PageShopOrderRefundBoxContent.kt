/*
 * Lays out the refund page as one scrolling list and keeps the view model's layout metrics in step
 * with the box width. On each composition it compares the stored width with the box's maximum
 * width. When they differ, it converts a 16dp padding and a 0.5dp gutter to pixels and hands them
 * to pageVm.onSize. It then reads the four lists from pageVm and emits the title and menu rows,
 * then one row per item of each list in that order.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew
import cn.valretia.mallshr.dataset.DatumOrder

/**
 * The refund page's body inside its BoxWithConstraints: it sizes the media grid from the box
 * width, then lists the state title, the action menu, the buyer's and the seller's messages, the
 * refunded goods and the attached fields.
 */
@Composable
fun BoxWithConstraintsScope.PageShopOrderRefundBoxContent(pageVm: ScreenOrderRefundVm, preState: CoreMediaPreStateNew) {
        val context = this
        val boxSize = pageVm.boxSize
        // Once boxSize.maxDp matches the box width, this block and its onSize call are skipped on
        // later compositions.
        if (boxSize.maxDp != context.maxWidth.value) {
            val sizePx = with(LocalDensity.current) {
                16.dp.toPx()
            }
            val spacePx = with(LocalDensity.current) {
                0.5.dp.toPx()
            }
            // toInt truncates each pixel value. For example, at a density of 2.75, the padding of
            // 16dp becomes 44px and the gutter of 0.5dp (1.375px) becomes 1px.
            pageVm.onSize(
                maxDp = context.maxWidth.value,
                maxPx = context.constraints.maxWidth,
                boxPaddingPx = sizePx.toInt(),
                gridGutter = spacePx.toInt()
            )
        }

        // spacedBy puts a 1dp gap between every pair of rows, title and menu included.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement
                .spacedBy(1.dp)
        ) {
            val userList = pageVm.userList
            val shopList = pageVm.shopList
            val goods = pageVm.goods
            val attach = pageVm.attach
            PageShopOrderRefundTitleItem(pageVm)
            PageShopOrderRefundMenuItem(pageVm)
            // The four lists share one LazyColumn, so each key gets its own prefix ("user",
            // "shop", "goods", "attach") to keep keys unique across lists. Because each key also
            // carries the index, it follows the row's position rather than its content.
            itemsIndexed(
                items = userList,
                key = { index, _: DatumOrder.RefundMessItem ->
                    "user$index"
                },
            ) { index, item ->
                UserRefundItem(
                    index = index,
                    item = item,
                    pageVm = pageVm,
                    preState = preState,
                )
            }
            itemsIndexed(
                items = shopList,
                key = { index, _: DatumOrder.RefundMessItem ->
                    "shop$index"
                },
            ) { index, item ->
                ShopRefundItem(
                    index = index,
                    item = item,
                    pageVm = pageVm,
                    preState = preState
                )
            }
            // Goods and attach rows get only their index and item, with no access to pageVm or
            // preState.
            itemsIndexed(
                items = goods,
                key = { index, _: DatumOrder.RefundGoodsLi ->
                    "goods$index"
                },
            ) { index, item ->
                GoodsRefundItem(
                    index = index,
                    item = item
                )
            }
            itemsIndexed(
                items = attach,
                key = { index, _: DatumOrder.AttachItem ->
                    "attach$index"
                },
            ) { index, item ->
                AttachRefundItem(
                    index = index,
                    item = item
                )
            }
        }
}
