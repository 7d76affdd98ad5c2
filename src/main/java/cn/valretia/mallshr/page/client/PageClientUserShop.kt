/*
 * Shows the user's favourite shops as a pull-to-refresh, paged list in which each row can be
 * deleted after a confirmation. The view model supplies the rows, the paging state and the
 * confirmation-toast state, and this screen passes user actions back to it. A row's delete button
 * stores the shop's key and index in the view model and opens the confirmation with the value
 * "del". Confirming then calls vm.onDel, so that method reads the pending target from those two
 * fields.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.shop.CompShopUser
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.tool.ToolNav

/**
 * 页面-我的收藏 - 店铺列表
 */
@Composable
fun PageClientUserShop(
    navController: NavHostController,
    vm: PageUserShopVm = viewModel()
) {

    // Keyed on Unit, so onInit runs once when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit()
    }

    CompLayDrop(
        onRefresh = {
            vm.onRefresh()
        },
        topBar = {
            CompBarBase(
                navController = navController,
                title = "我的收藏的店铺"
            )
        },
        content = {

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                item(key = "box") {
                    // 占位盒子
                    Box(modifier = Modifier.fillMaxWidth().height(0.dp)) {}
                }

                // Rows are keyed by itemKey so Compose keeps track of them as the list changes,
                // and LazyColumn throws if two rows share a key.
                itemsIndexed(
                    items = vm.pageDataList,
                    key = { _, e -> e.itemKey }
                ) { index: Int, e: DataUser.ShopItem ->
                    CompShopUser(
                        sysName = e.sysName,
                        imageUrl = e.sysThumb,
                        onDel = {
                            vm.delDataId = e.sysKey
                            vm.delDataIndex = index

                            vm.toastStateNew.onConfirmShow(title = "确认删除", value = "del")
                        }
                    )
                }

                // Footer row placed after all shop rows, so reaching the end of the list shows the
                // loading control.
                item(
                    key = "load"
                ) {
                    // Chooses its look from pageState: onLoading requests the next page, onRefresh
                    // reloads, and onLogin goes to the login screen.
                    CompPageLoad(
                        pageState = vm.pageState,
                        onLoading = {
                            vm.onNextPage()
                        },
                        onRefresh = {
                            vm.onRefresh()
                        },
                        onLogin = {
                            ToolNav.toLogin(navController)
                        }
                    )
                }
            }

        }
    )

    // onValue receives the value given to onConfirmShow, and "del" is the only value handled, so
    // any other value is ignored.
    CoreToastNew(
        state = vm.toastStateNew,
        onValue = {
            when(it) {
                "del" -> {
                    // Runs only after a row's onDel has set delDataId and delDataIndex.
                    vm.onDel()
                }
            }
        }
    )
}
