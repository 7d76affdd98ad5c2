/*
 * Renders the order list screen: a refresh layout with a status filter bar on top, the shared
 * bottom navigation and a lazy list of orders ending in a paging footer. List data, paging state
 * and dialog state all live in CompIndexOrderVm, which loads its first page when the composable
 * enters composition. A row's delete or send click first stores that row's index and order id in
 * the view model, then opens a dialog. Confirming the dialog calls back into the view model, which
 * acts on the stored values.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DatumCom
import cn.valretia.mallshr.page.shop.index.PackIndexNav
import cn.valretia.mallshr.tool.ToolNav

/**
 * The default vm comes from viewModel(), so list and dialog state outlive recomposition instead of
 * being rebuilt each time.
 */
@Composable
fun PackIndexOrder(
    navController : NavHostController,
    onClickNav : (DatumCom.NavType) -> Unit,
    vm: CompIndexOrderVm = viewModel()
) {

    // Keyed on Unit, so the first page loads once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {vm.onRefresh() }
    CompLayDrop(
        onRefresh = {},
        topBar = { PackIndexOrderBar(navController,vm.orderStatus) { vm.onStatusChange(it) } },
        bottomBar = { PackIndexNav(DatumCom.NavType.Order) { onClickNav(it) } },
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                item (key = "box") {  }
                // Row keys come from itemKey and must be unique, since the lazy list rejects
                // duplicate keys; the index is captured for the delete and send bookkeeping.
                itemsIndexed(vm.pageDataList, key = {_,item -> item.itemKey}) {index,item ->
                    PackIndexOrderItem(
                        orderNo = item.orderId,
                        shopName = if (item.deliveryMode == "A") "商家发货" else "自提",
                        status = item.stateNameNew,
                        canSend = item.sendStateNew,
                        canDelete = item.delStateNew,
                        goodsItems = item.goodsList,
                        totalPrice = item.totalFee,
                        count = item.buyNub,
                        kindCount = item.skuNub,
                        date = item.createTime,
                        weight = item.totalWeight,
                        onInfo = {ToolNav.toShopOrderInfo(navController, item.orderId)},
                        onDel = {
                            vm.delDataIndex = index
                            vm.delOrderId = item.orderId
                            vm.toastStateNew.onConfirmShow("确认删除", value = "del")
                        },
                        onSend = {vm.sendState.onShow(index,item.orderId)}
                    )
                }
                // 加载完成/加载更多
                item(key = "load") {
                    // Reaching the footer requests the next page; its retry refreshes the whole
                    // list.
                    CompPageLoad(
                        pageState = vm.pageState,
                        onLoading = { vm.onNextPage() },
                        onRefresh = { vm.onRefresh() },
                        onLogin = { ToolNav.toLogin(navController) }
                    )
                }
            }
        }
    )
    // The dialog hands back the tag it was opened with, so only "del" runs onDelSub, which reads
    // delDataIndex and delOrderId set by the row.
    CoreToastNew(
        state = vm.toastStateNew,
        onValue = { if (it == "del") { vm.onDelSub() } },
    )

    // Confirming sends for the index the row passed to sendState.onShow.
    PackIndexOrderSend(
        sendState = vm.sendState,
        onConfirm = {vm.onSend(index = vm.sendState.pageIndex)}
    )
}
