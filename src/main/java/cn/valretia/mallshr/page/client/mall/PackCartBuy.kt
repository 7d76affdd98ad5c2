/*
 * Runs checkout inside a bottom sheet driven by PackCartBuyState. Opening the sheet calls initShow
 * with the cart, and the nav bar's button runs onSubCheck. The "sub" confirmation places the order
 * through state.order, clears the cart and opens PayView for the order. After payment, the pay
 * query on the next resume closes the sheet and goes to the order list.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemCount
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.shop.CompShopCell
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.plugsdk.pay.PayView
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

/**
 * 购物车-结算: the checkout sheet over PackCartBuyState. It shows the address (tapping it opens the
 * address list in "buy" mode), the goods grouped by shop and the totals; submitting places the
 * order, empties the cart through onClear and opens the payment sheet.
 */
@Composable
fun PackCartBuy(
    nav: NavHostController,
    cartState: CartState,
    state: PackCartBuyState,
    onClear: () -> Unit,
) {
    val context = LocalContext.current
    // One scope serves every suspend call here: button taps, the confirmation, payment and the
    // lifecycle query.
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Runs when the sheet opens, and again when the page comes back from choosing an address, so
    // cartState.buyAddress is read anew.
    LaunchedEffect(state.show) {
        // When show turns false nothing runs, so the loaded address and goods stay in state.
        if (state.show) state.initShow(cartState)
    }

    // 返回页面时查询支付结果; with no order yet the query does nothing.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    // The query is launched on every resume, including the first. Its callback
                    // closes the sheet and opens the order list with "ALL".
                    state.onPayQuery {
                        // Closing first keeps the checkout sheet from showing again if the user
                        // comes back to this page.
                        state.show = false
                        ToolNav.toUserOrderDel(nav, "ALL")
                    }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The sheet takes 90% of the height; dismissing it only clears show.
    CoreSheetBottom(state.show, 0.9f, { state.show = false }) {
        CompLay(
            bottom = {
                CompBoxNav {
                    // The bar is fed the count's fee and number and the order's loading flag; a
                    // tap launches onSubCheck.
                    PackCartBuyNav(state.count.fee, state.count.nub, state.order.loading) {
                        scope.launch { state.onSubCheck() }
                    }
                }
            },
        ) {
            // Without login only a login card shows; returning skips the list and the empty state
            // below it.
            if (!state.loginState) {
                CompCardInfo(CompCardDataStatus.Login, { ToolNav.toLogin(nav) }) {}
                return@CompLay
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item(key = "address") {
                    PackCartBuyBase(state.address.name, state.address.userName, state.address.mobile) {
                        ToolNav.toUserAddress(nav, "buy")
                    }
                }
                // Shop and goods rows share the list, so their itemKeys must not collide.
                state.shopDataList.forEach { shop ->
                    item(key = shop.itemKey) {
                        CompShopCell(shop.sysName) {}
                    }
                    // Goods rows follow their shop row in the shop's goods order and are keyed by
                    // their own itemKey.
                    items(shop.goods, key = { it.itemKey }) { goods ->
                        CompGoodsItemCount(
                            goods.buyNub,
                            goods.goodsPrice,
                            ToolUrl.toA(goods.goodsThumb, ZipSize.Fill290),
                            goods.goodsName,
                            goods.skuName,
                            goods.goodsUnit,
                            goods.totalFee,
                        )
                    }
                }
            }
            PackCartNo(state.httpLoading, state.listNo)
        }
    }

    // 支付
    PayView(
        state.payState,
        onSub = { scope.launch { state.onPay(context) } },
        onClose = { state.payState.onClose() },
    )

    CoreToastNew(state.toastStateNew) {
        when (it) {
            // 确认提交订单
            "sub" -> scope.launch {
                // The order is built from buyDataList and the chosen address id. On success the
                // cart is cleared, then the pay sheet opens with count.fee and the new order id.
                // On failure the message shows as a toast from a new coroutine.
                state.order.onSub(state.buyDataList, state.address.id, onSuccess = {
                    onClear()
                    state.payState.onShow(state.count.fee, "为订单号${state.order.orderId}支付")
                }, onFail = { msg ->
                    scope.launch { state.toastStateNew.onToastShow(msg) }
                })
            }

            "login" -> ToolNav.toLogin(nav)
        }
    }
}
