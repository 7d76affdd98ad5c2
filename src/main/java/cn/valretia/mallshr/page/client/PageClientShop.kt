/*
 * Builds the storefront screen for one shop id, with state kept in the page view model and cart
 * state shared through comVm. The view model must be initialised with the shop id before it has
 * data to show, so initialisation runs in a one-time effect. The top bar shows the live cart
 * count. The bottom bar opens categories, customer service or follow, and the grid shows the shop
 * header, goods cards and a paging footer. The category overlay and the toast are emitted after
 * the main layout.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemBox
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.shop.CompShopBase
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.shop.PackShopBar
import cn.valretia.mallshr.page.client.shop.PackShopCate
import cn.valretia.mallshr.page.client.shop.PackShopNav
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 店铺
 * @param navController NavHostController
 * @param comVm ComVm
 * @param sysKey Int:店铺id
 */
@Composable
fun PageClientShop(navController: NavHostController,
                   comVm: ComVm,
                   sysKey:Int=0,
                   vm: PageShopIndexVm = viewModel()){

    // 配置
    val pageScope = rememberCoroutineScope()

    // 实时数量
    val cartNub by comVm.cartState.daoCart.cartNub.collectAsState(initial = 0)

    // 加 初始化
    LaunchedEffect(Unit){
        // With a Unit key this runs only once while the screen stays in composition, so a later
        // change to sysKey on recomposition does not reload the shop.
        vm.onInit(sysKey)
    }

    // 配置
    val pageVm = vm

    // Pull-to-refresh and the footer's refresh callback both call the same onRefresh, so the two
    // paths reload in the same way.
    CompLayDrop(onRefresh = { pageVm.onRefresh() },
        topBar = {
            PackShopBar(navController,
                pageVm.info.sysState,
                pageVm.info.sysName,
                cartNub)
        },
        bottomBar = {
            CompBoxNav {
                // Customer navigation is launched in pageScope, the scope from
                // rememberCoroutineScope, which is cancelled when this screen leaves composition.
                PackShopNav(loved = pageVm.info.loveState,
                    onCate = { pageVm.onCateShow() },
                    onCustomer = { pageScope.launch { ToolNav.toCustomer(navController,pageVm.info.userId) } },
                    onLove = { pageVm.onLove() })
            }
        },
        content = {

            // 列表
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Adaptive(142.dp),
                contentPadding = PaddingValues(4.dp),
                verticalItemSpacing = 4.dp,
                horizontalArrangement = Arrangement.spacedBy(4.dp)){

                // 头部
                item(key = "box", span = StaggeredGridItemSpan.FullLine ){
                    // The header has the fixed key "box" and a full-line span, so it stretches
                    // across every adaptive column (each column is at least 142dp) above the
                    // goods.
                    PackShopItem(pageVm.info)
                }

                // Each itemKey must be unique within the list and must differ from "box" and
                // "load", because lazy grids reject duplicate keys.
                val pageDataList = vm.pageDataList
                // Keying by itemKey rather than by index lets a card keep its state when pages are
                // appended or the list is refreshed.
                items(pageDataList.size, key = { pageDataList[it].itemKey }){

                    // 赋值
                    val item = pageDataList[it]

                    // 图文视频
                    CompGoodsItemBox(cartState = comVm.cartState,
                        goodsId = item.goodsId,
                        imageUrl = ToolUrl.toA(item.goodsThumb, ZipSize.Fill540),
                        title = item.goodsName,
                        showPlay = item.videoState,
                        unit = item.goodsUnit,
                        stock = item.goodsStock,
                        limit = item.goodsLowest,
                        price = item.goodsPrice,
                        showShop = false,
                        showSkus = item.skuState,
                        skus = item.skuList,
                        onClick = { ToolNav.toGoodsInfo(navController,item.goodsId) },
                        onCartUpdate = {skuId,buyNub -> pageScope.launch(Dispatchers.IO) { comVm.cartState.onUpdate(item.goodsId,skuId, buyNub) }})

                }

                // 引导语
                item(key = "load", span = StaggeredGridItemSpan.FullLine) {
                    // 下拉加载
                    CompPageLoad(pageState = pageVm.pageState,
                        onLoading = { pageVm.onNextPage() },
                        onRefresh = { pageVm.onRefresh() },
                        onLogin = { ToolNav.toLogin(navController) })
                }

            }

        })


    // Closing the overlay sets cateDataShow to false directly on the view model. Picking a
    // category instead goes through onCateSelect.
    PackShopCate(visible = vm.cateDataShow,
        list = vm.cateDataList,
        onClick = {pageVm.onCateSelect(it)},
        onClose = {pageVm.cateDataShow =false })

    // 提示
    CoreToastNew(
        state = vm.toastStateNew)

}

/**
 * 店铺头部: the shop's logo and name, and whether the user follows it.
 */
@Composable
fun PackShopItem(info: ShopInfoBase) {
    // The box fills the row width and paints the theme's primary fill colour behind an 8dp inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillPrimary)
            .padding(8.dp)
    ) {
        // The thumbnail URL is built at the small Fill90 size, while goods cards in the grid use
        // Fill540.
        CompShopBase(info.sysName, ToolUrl.toA(info.sysThumb, ZipSize.Fill90), 0, info.loveState)
    }
}
