/*
 * Builds the shopping-cart screen: a top bar, a bottom bar with the selection total, and a
 * scrolling list where each shop header is followed by its goods rows. All data and actions live
 * in the view model. The UI only reads its state and reports taps using shop and goods positions.
 * A one-time effect loads the view model with the screen type and the shared cart state from
 * comVm. Confirm dialogs come back through CoreToastNew as a value string that picks the action to
 * run.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.goodsitem.PackGoodsItemCart
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.mall.PackCartBar
import cn.valretia.mallshr.page.client.mall.PackCartBuy
import cn.valretia.mallshr.page.client.mall.PackCartNav
import cn.valretia.mallshr.page.client.mall.PackCartNo
import cn.valretia.mallshr.page.client.mall.PackShopCart
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

@Composable
fun PageClientCart(
    navController: NavHostController,
    comVm: ComVm,
    type: String,
    vm: PageCartIndexVm = viewModel(),
) {


    // This scope is cancelled when the screen leaves the composition, so toast coroutines started
    // from click handlers end with it.
    val pageScope = rememberCoroutineScope()
    // With a Unit key, the effect runs once per entry into the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit(type, comVm.cartState)
    }


    //*** setView ***/

    CompLay(top = {
        PackCartBar(navController) {
            // Nothing is deleted here. The "clearCart" value is matched in CoreToastNew's onValue
            // below, which calls onClear only after the user confirms.
            vm.toastStateNew.onConfirmShow("确认清空", "将删除购物车产品", value = "clearCart")
        }
    }, bottom = {
        CompBoxNav {
            PackCartNav(
                checked = vm.count.checkState,
                price = vm.count.fee,
                count = vm.count.nub,
                onCheck = { vm.onAllCheck() },
                onSub = { vm.onBuyShow() }
            )
        }
    }, center = {
        LazyColumn(
            content = {

                vm.shopDataList.forEachIndexed { shopOn, vo ->

                    item(vo.itemKey) {
                        // Shop headers and goods rows share one LazyColumn, so each itemKey must
                        // be unique across both kinds of rows.
                        PackShopCart(
                            checked = vo.checkState,
                            text = vo.sysName,
                            onCheck = { vm.onShopCheck(shopOn) },
                            onMess = {
                                pageScope.launch {
                                    vm.toastStateNew.onToastShow("暂未开通客服")
                                }
                            }
                        )
                    }

                    // Goods rows follow their shop header directly, and the view model finds each
                    // row by the pair (shopOn, goodsOn).
                    vo.goods.forEachIndexed { goodsOn, goods ->

                        item(goods.itemKey) {

                            PackGoodsItemCart(
                                lowest = goods.goodsLowest,
                                limit = goods.goodsStock,
                                buyNub = goods.buyNubNew,
                                price = goods.goodsPrice,
                                imageUrl = ToolUrl.toA(goods.goodsThumb, ZipSize.Fill290),
                                title = goods.goodsName,
                                subtitle = goods.skuName,
                                priceText = goods.goodsUnit,
                                checked = goods.checkState,
                                onValue = { vm.onGoodsValue(shopOn, goodsOn, it) },
                                onCheck = { vm.onGoodsCheck(shopOn, goodsOn) },
                                onMin = { vm.onGoodsMin(shopOn, goodsOn) }
                            )
                        }

                    }

                }
            }
        )

        PackCartNo(vm.httpLoading, vm.listNo)
    })


    //*** setDe ***/

    CoreToastNew(state = vm.toastStateNew, onValue = {
        if (it == "clearCart") vm.onClear(comVm.cartState)
        if (it == "delGoods") vm.onGoodsDel(comVm.cartState)
    })

    // The completion callback clears the cart through the same shared cartState that initialised
    // the view model.
    PackCartBuy(
        navController, comVm.cartState, vm.buyState
    ) { vm.onClear(comVm.cartState) }


}
