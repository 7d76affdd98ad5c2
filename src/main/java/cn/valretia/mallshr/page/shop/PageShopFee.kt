/*
 * Shows a wallet screen with two balances, wallet and app, each with its own withdraw button,
 * above a pull-to-refresh, paged list of transaction records. All data and paging state live in
 * ScreenFeeIndexVm. Each withdraw button opens a shared confirm toast tagged "wallet" or "app",
 * and the toast's confirm callback sends that tag back to the matching view-model action. Tapping
 * a record opens PackFeeLogInfo through infoState.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.manage.PackFeeLogInfo
import cn.valretia.mallshr.page.shop.manage.PackFeeLogItem
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.launch

@Composable
fun PageShopFee(navController: NavHostController, vm: ScreenFeeIndexVm = viewModel()) {
    // This scope is tied to the composition, so a detail request launched from a click handler is
    // cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the first page is requested once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        vm.onRefresh()
    }
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompBarBase(navController = navController, title = "我的钱包")
        CompFormItem(title = "钱包(元):") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                CompTextBase(text = ToolMath.toRmb(vm.walletFee))
                CompButton(text = "提现", textSize = ThemeBase.fontSize.little, height = 24.dp) {
                    // The value passed here is handed back by the toast on confirm, so it must
                    // match the "wallet" check in the toast callback below.
                    vm.toastStateNew.onConfirmShow("确认提现", value = "wallet")
                }
            }
        }
        CompFormItem(title = "余额(元):") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                CompTextBase(text = ToolMath.toRmb(vm.appFee))
                CompButton(text = "提现", textSize = ThemeBase.fontSize.little, height = 24.dp) {
                    // Same confirm toast as the wallet button, but tagged "app" so the confirm
                    // routes to onAppOut.
                    vm.toastStateNew.onConfirmShow("确认提现", value = "app")
                }
            }
        }
        // 数据
        Box(modifier = Modifier.weight(1f).padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
            // A pull gesture reuses the same onRefresh as the initial load, so both paths reload
            // from the first page.
            CompLayPull(onRefresh = { vm.onRefresh() }) {
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // The header is a fixed-key item, so it stays at the top of the list in front
                    // of the records.
                    item(key = "box") {
                        Text(
                            text = "交易记录:",
                            fontSize = ThemeBase.fontSize.large,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // 数据
                    items(items = vm.pageDataList, key = { d -> d.itemKey }) { f ->
                        PackFeeLogItem(f.fee, f.desc, f.date) {
                            // The click handler is not a composable context, so the call to
                            // infoState.onShow is made inside a coroutine launched on the
                            // remembered scope.
                            scope.launch {
                                vm.infoState.onShow(f.financeId)
                            }
                        }
                    }
                    // 分页
                    item(key = "load") {
                        // The footer item receives callbacks to load the next page, retry from the
                        // start or go to login, and CompPageLoad chooses between them from
                        // pageState.
                        CompPageLoad(
                            pageState = vm.pageState,
                            onLoading = { vm.onNextPage() },
                            onRefresh = { vm.onRefresh() },
                            onLogin = { ToolNav.toLogin(navController) })
                    }
                }
            }
        }
    }
    // Placed outside the Column, so it is not laid out inside the list or the balance rows.
    PackFeeLogInfo(state = vm.infoState)
    // The callback receives the tag given to onConfirmShow: "wallet" and "app" each start a
    // withdrawal, and any other value does nothing.
    CoreToastNew(state = vm.toastStateNew) {
        if (it == "wallet") {
            vm.onWalletOut()
        } else if (it == "app") {
            vm.onAppOut()
        }
    }
}
