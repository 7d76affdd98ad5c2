/*
 * Renders the product detail page for one goods id. On entry it asks the view model to load that
 * item. It then lays out a top bar with the cart count, a scrolling body of banner, base info,
 * attributes and description, and a bottom nav bar. The nav's buy and cart actions open a bottom
 * sheet fed by the view model's SKU state; that sheet either hands the chosen item to the cart
 * page or writes it into the shared cart held by comVm. A media preview and a toast overlay are
 * driven by their own state objects.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.page.client.mall.PackGoodsAttr
import cn.valretia.mallshr.page.client.mall.PackGoodsBanner
import cn.valretia.mallshr.page.client.mall.PackGoodsBar
import cn.valretia.mallshr.page.client.mall.PackGoodsBase
import cn.valretia.mallshr.page.client.mall.PackGoodsDesc
import cn.valretia.mallshr.page.client.mall.PackGoodsNav
import cn.valretia.mallshr.page.client.mall.PackGoodsSku
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PageClientMallGoodsInfo(
    navController: NavHostController,
    comVm: ComVm,
    goodsId: Int = 0,
    vm: PageMallGoodsInfoVm = viewModel()
) {

    // The banner's onPre and CoreMediaPreNew below use this same instance, so a tap on the banner
    // opens the preview drawn at the end of the page.
    val preState = CoreMediaPreStateNew()
    // Coroutines launched here belong to this composable and are cancelled when the page leaves
    // composition.
    val pageScope = rememberCoroutineScope()
    // The top bar shows 0 until the cart DAO flow emits its first count.
    val cartNub = comVm.cartState.daoCart.cartNub.collectAsState(initial = 0)

    // Keyed on Unit, so onInit runs once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit(goodsId)
    }

    CompLay(
        top = {
            PackGoodsBar(
                startText = vm.goodsDataBase.goodsName,
                cartCount = cartNub.value,
                onCart = { ToolNav.toCart(navController) },
                onBack = { ToolNav.toBack(navController) }
            )
        },
        bottom = {
            CompBoxNav {
                // The nav's flag b goes through as buyState, so one sheet serves both buying and
                // adding to cart; the base, SKU header and SKU list passed in are the ones onInit
                // loaded.
                PackGoodsNav(
                    onBuy = { b ->
                        vm.skuState.onShow(
                            baseData = vm.goodsDataBase,
                            headData = vm.goodsDataSkuHead,
                            listData = vm.goodsDataSkuList,
                            buyState = b
                        )
                    },
                    onCustomer = { pageScope.launch { ToolNav.toCustomer(navController) } },
                    onShop = { ToolNav.toClientShop(navController, vm.goodsDataBase.sysKey) }
                )
            }
        }
    ) {
        // Each section has a fixed key, so the four items keep their identity when the view
        // model's data changes.
        LazyColumn {
            // banner
            item(key = "media") {
                // The preview always opens at index 0 of the media list, whichever banner item was
                // shown.
                PackGoodsBanner(
                    list = vm.goodsDataMedia,
                    onPre = { preState.onShowTx(vm.goodsDataMedia, 0) }
                )
            }

            // base
            item(key = "base") {
                // The field names differ across this call: goodsUnit feeds goodsPriceType,
                // goodsLowest feeds goodsOrderCount, and goodsSale feeds goodsActual.
                PackGoodsBase(
                    goodsName = vm.goodsDataBase.goodsName,
                    goodsPrice = vm.goodsDataBase.goodsPrice,
                    goodsPriceType = vm.goodsDataBase.goodsUnit,
                    goodsInventory = vm.goodsDataBase.goodsStock,
                    goodsOrderCount = vm.goodsDataBase.goodsLowest,
                    goodsActual = vm.goodsDataBase.goodsSale,
                )
            }

            // attr
            item(key = "attr") {
                // The attribute list is passed as loaded, with no filtering here.
                PackGoodsAttr(
                    list = vm.goodsDataAttr
                )
            }

            // desc
            item(key = "desc") {
                // The description text and its media list both come from goodsDataDesc.
                PackGoodsDesc(
                    goodsDesc = vm.goodsDataDesc.desc,
                    goodsSkuList = vm.goodsDataDesc.media
                )
            }
        }
    }

    /* sku */
    CoreSheetBottom(
        show = vm.skuState.show,
        heightFraction = .8f,
        onClose = { vm.skuState.show = false },
        headerContent = {
            Box(
                modifier = Modifier
                    .padding(15.dp)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Title of the SKU sheet, whose visibility is vm.skuState.show; onClose clears
                // that flag to hide it.
                Text(text = "购买清单")
            }

        }
    ) {
        // Buy hands the chosen goods, SKU and quantity to the cart page as its single buyItem and
        // opens it with "buy"; cart stores them in the shared cart.
        PackGoodsSku(
            state = vm.skuState,
            onBuy = {
                vm.skuState.run { comVm.cartState.buyItem = DataCart.Item(skuDataBuyNub, skuDataGoodsId.toLong(), skuDataSkuId.toLong()) }
                ToolNav.toCart(navController,"buy")
            },
            onCart = { pageScope.launch(Dispatchers.IO) { vm.skuState.run { comVm.cartState.onUpdate(skuDataGoodsId.toLong(), skuDataSkuId.toLong(), skuDataBuyNub) } } }
        )

    }

    /* 媒体内容预览 */
    CoreMediaPreNew(
        state = preState
    )





    /* toastNew */
    CoreToastNew(state = vm.toastStateNew)
}
