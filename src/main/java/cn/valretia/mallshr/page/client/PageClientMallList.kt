/*
 * Builds the mall listing screen from a top bar, a staggered grid of goods cards and a search
 * overlay, all driven by PageMallListVm. The category and keyword filters are copied into the view
 * model once, and then onInit runs. After that, the grid shows pageDataList between an empty
 * full-width header item and a footer loader that asks for the next page. A search from either the
 * bar or the overlay calls onSearch, hides the overlay and saves the keyword in a coroutine. Cart
 * changes go through comVm.cartState on the IO dispatcher.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemBox
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.mall.PackMallBar
import cn.valretia.mallshr.page.client.mall.PackMallSearch
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 商城列表:含搜索弹窗、商品网格、页底加载 */
@Composable
fun PageClientMallList(
    navController: NavHostController,
    comVm: ComVm,
    cateId: Int = 0,
    keywords: String = "",
    pageVm: PageMallListVm = viewModel(),
) {
    val ctx = LocalContext.current
    // Jobs started from this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Shows 0 until the cart count flow emits its first value.
    val cartNub = comVm.cartState.daoCart.cartNub.collectAsState(initial = 0)
    // The Unit key runs this block when the screen enters composition but not on recomposition, so
    // new cateId or keywords values passed while the screen is shown do not reload it.
    LaunchedEffect(Unit) {
        // The filters are stored before onInit runs, and the bar reads whereDataKeywords as its
        // displayed keyword.
        pageVm.whereDataCateId = cateId
        pageVm.whereDataKeywords = keywords
        pageVm.onInit(cateId, keywords)
    }
    CompLayDrop(
        topBar = {
            PackMallBar(
                cartCount = cartNub.value,
                enabled = pageVm.searchState.show,
                keyword = pageVm.whereDataKeywords,
                onClick = { pageVm.searchState.show = true },
                onBack = {
                    if (pageVm.searchState.show) pageVm.searchState.show = false
                    else ToolNav.toBack(navController)
                },
                onSearch = { kw ->
                    pageVm.onSearch(kw)
                    pageVm.searchState.show = false
                    scope.launch { pageVm.searchState.onAddKw(ctx, kw) }
                },
                onCart = { ToolNav.toCart(navController) },
            )
        },
        onRefresh = { pageVm.onRefresh() },
        content = {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Adaptive(142.dp),
                contentPadding = PaddingValues(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalItemSpacing = 4.dp,
            ) {
                // With Adaptive(142.dp), a 360dp width minus 8dp padding leaves 352dp, which fits
                // 2 columns with a 4dp gap; this empty item spans all of them.
                item(key = "box", span = StaggeredGridItemSpan.FullLine) { }
                // Each itemKey must be unique within the list and must differ from "box" and
                // "load", because the lazy grid rejects duplicate keys.
                items(
                    pageVm.pageDataList,
                    key = { item -> item.itemKey },
                ) { goodsItem ->
                    CompGoodsItemBox(
                        cartState = comVm.cartState,
                        goodsId = goodsItem.goodsId,
                        imageUrl = ToolUrl.toA(goodsItem.goodsThumb, ZipSize.Fill540),
                        title = goodsItem.goodsName,
                        showPlay = goodsItem.videoState,
                        unit = goodsItem.goodsUnit,
                        stock = goodsItem.goodsStock,
                        limit = goodsItem.goodsLowest,
                        price = goodsItem.goodsPrice,
                        showShop = goodsItem.shopShow,
                        shopName = goodsItem.sysName,
                        showSkus = goodsItem.skuState,
                        skus = goodsItem.skuList,
                        onClick = { ToolNav.toGoodsInfo(navController, goodsItem.goodsId) },
                        onCartUpdate = { skuId, nub ->
                            scope.launch(Dispatchers.IO) { comVm.cartState.onUpdate(goodsItem.goodsId, skuId, nub) }
                        },
                    )
                }
                // The full-width footer always comes after the last goods card.
                item(key = "load", span = StaggeredGridItemSpan.FullLine) {
                    // Both this retry and the pull-to-refresh on CompLayDrop call the same
                    // onRefresh.
                    CompPageLoad(
                        pageState = pageVm.pageState,
                        onLoading = { pageVm.onNextPage() },
                        onRefresh = { pageVm.onRefresh() },
                    )
                }
            }
            PackMallSearch(
                state = pageVm.searchState,
                onSearch = { kw ->
                    pageVm.onSearch(kw)
                    scope.launch {
                        // Here the overlay is hidden inside the coroutine, so saving the keyword
                        // only starts after it is hidden.
                        pageVm.searchState.show = false
                        pageVm.searchState.onAddKw(ctx, kw)
                    }
                },
            )
        },
    )
    // Toast display is driven entirely by the view model's toastStateNew.
    CoreToastNew(pageVm.toastStateNew)
}
