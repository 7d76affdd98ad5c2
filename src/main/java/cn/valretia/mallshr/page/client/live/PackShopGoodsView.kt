/*
 * Shows a paged goods list inside a bottom sheet that takes 80% of the screen height, with a
 * header row that opens the cart and shows its count. Whether the sheet is shown, the rows and the
 * paging status all come from PackShopGoodsState, and closing the sheet writes false back to its
 * show flag. Each row sends cart changes to CartState on the IO dispatcher. A last loader row asks
 * the state for the next page or a refresh, and pull-to-refresh calls the same refresh.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.comp.cart.CompCart
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemInfo
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PackShopGoodsView(
    cartState: CartState,
    cartNub: Int = 0,
    state: PackShopGoodsState,
    onGoods: (Long) -> Unit,
    onCart: () -> Unit,
    onCartUpdate: () -> Unit,
) {
    CoreSheetBottom(
        show = state.show,
        heightFraction = 0.8f,
        onClose = {
            state.show = false
        },
        headerContent = {
            Row(
                modifier = Modifier.styleClick { onCart() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CompTextBase(text = "进入购物车")
                // Tapping the text or the cart icon both call onCart, so the whole header acts as
                // one link to the cart.
                CompCart(cartNub) { onCart() }
            }
        }
    ) {
        // The scope belongs to the sheet content, so refresh, paging and cart jobs launched from
        // it are cancelled when that content leaves composition.
        val scope = rememberCoroutineScope()
        CompLayPull(onRefresh = { scope.launch { state.onRefresh() } }) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ThemeBase.color.fillBackground),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                contentPadding = PaddingValues(8.dp)
            ) {
                // This empty item has a fixed key, and with spacedBy it adds one 2.dp gap above
                // the first goods row.
                item(key = "box") {}
                // Keys come from itemKey, so two rows with the same key would make LazyColumn
                // throw; count is the 1-based position, so the row at index 0 shows 1.
                itemsIndexed(items = state.pageDataList, key = { _, item -> item.itemKey }) { idx, item ->
                    CompGoodsItemInfo(
                        cartState = cartState,
                        count = idx + 1,
                        goodsId = item.goodsId,
                        imageUrl = ToolUrl.toA(item.goodsThumb, ZipSize.Fill290),
                        title = item.goodsName,
                        unit = item.goodsUnit,
                        stock = item.goodsStock,
                        minPrice = item.marketPrice,
                        price = item.goodsPrice,
                        showSkus = item.skuState,
                        skus = item.skuList,
                        onCartUpdate = { skuId, buyNub ->
                            scope.launch(context = Dispatchers.IO) {
                                // goodsId comes from this row's item, while skuId and buyNub come
                                // from the row's own callback.
                                cartState.onUpdate(goodsId = item.goodsId, skuId = skuId, buyNub = buyNub)
                            }
                        },
                        onClick = { onGoods(item.goodsId) },
                    )
                }
                // The loader is the last item, so it is composed only once the user scrolls past
                // every goods row; onLogin does nothing here.
                item(key = "load") {
                    CompPageLoad(
                        pageState = state.pageState,
                        onLoading = {
                            scope.launch {
                                state.onNextPage()
                            }
                        },
                        onRefresh = {
                            scope.launch {
                                state.onRefresh()
                            }
                        },
                        onLogin = {},
                    )
                }
            }
        }
    }
}
