package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import cn.valretia.mallshr.page.client.mall.PackGoodsAttr
import cn.valretia.mallshr.page.client.mall.PackGoodsBanner
import cn.valretia.mallshr.page.client.mall.PackGoodsBar
import cn.valretia.mallshr.page.client.mall.PackGoodsBase
import cn.valretia.mallshr.page.client.mall.PackGoodsDesc
import cn.valretia.mallshr.page.client.mall.PackGoodsNav
import cn.valretia.mallshr.page.client.mall.PackGoodsSku
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.launch

@Composable
fun PageClientMallGoodsInfo(
    navController: NavHostController,
    goodsId: Int = 0,
    vm: PageMallGoodsInfoVm = viewModel()
) {

    val preState = CoreMediaPreStateNew()
    val pageScope = rememberCoroutineScope()

    // Keyed on Unit, so onInit runs once when the page enters composition, not on recomposition. A
    // later change to goodsId does not reload the data.
    LaunchedEffect(Unit) {
        vm.onInit(goodsId)
    }

    CompLay(
        top = {
            PackGoodsBar(
                title = vm.goodsDataBase.goodsName,
                count = 10,
                onClickCart = { ToolNav.toCart(navController) },
                onClickBack = { ToolNav.toBack(navController) }
            )
        },
        bottom = {
            CompBoxNav {
                // The buy and add-to-cart buttons open the same SKU sheet, and b is passed on as
                // isBuy. The sheet shows while vm.skuState.show is true, and dismissing it sets
                // that flag back to false.
                PackGoodsNav(
                    onClickShowSku = { b ->
                        vm.skuState.onShow(
                            base = vm.goodsDataBase,
                            list = vm.goodsDataSkuHead,
                            skus = vm.goodsDataSkuList,
                            isBuy = b
                        )
                    },
                    onClickCust = { pageScope.launch { ToolNav.toCustomer(navController) } },
                    onClickShop = { ToolNav.toClientShop(navController, vm.goodsDataBase.sysKey) }
                )
            }
        }
    ) {
        // Fixed item keys ("media", "base", "attr", "desc") keep each section's item state tied to
        // its section across recompositions.
        LazyColumn {
            // banner
            item(key = "media") {
                // Tapping the banner always opens the preview at index 0 of vm.goodsDataMedia,
                // whichever item was on screen.
                PackGoodsBanner(
                    media = vm.goodsDataMedia,
                    onClickMedia = { preState.onShowTx(vm.goodsDataMedia, 0) }
                )
            }

            // base
            item(key = "base") {
                // Every field is read from vm.goodsDataBase, so this section shows that object's
                // values until onInit replaces them.
                PackGoodsBase(
                    title = vm.goodsDataBase.goodsName,
                    price = vm.goodsDataBase.goodsPrice,
                    unit = vm.goodsDataBase.goodsUnit,
                    stock = vm.goodsDataBase.goodsStock,
                    lowest = vm.goodsDataBase.goodsLowest,
                    sale = vm.goodsDataBase.goodsSale,
                )
            }

            // attr
            item(key = "attr") {
                PackGoodsAttr(
                    attr = vm.goodsDataAttr
                )
            }

            // desc
            item(key = "desc") {
                PackGoodsDesc(
                    desc = vm.goodsDataDesc.desc,
                    media = vm.goodsDataDesc.media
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
                Text(text = "购买清单")
            }

        }
    ) {
        // Confirm navigates to the cart with "buy" as the extra argument.
        PackGoodsSku(
            skuState = vm.skuState,
            onClickConfirm = { ToolNav.toCart(navController,"buy") },
            onClickCart = { pageScope.launch { } }
        )

    }

    /* 媒体内容预览 */
    CoreMediaPreNew(
        state = preState
    )





    /* toastNew */
    CoreToastNew(state = vm.toastStateNew)
}
