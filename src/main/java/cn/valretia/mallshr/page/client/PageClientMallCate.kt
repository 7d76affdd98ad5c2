/*
 * Shows a mall category screen whose layout follows the view model's level, with a search overlay
 * and a toast. A one-time effect asks the view model to load the list. Level 0 shows a load
 * placeholder, 1 uses PackCateOne, 2 PackCateTwo and any higher value PackCateThree. In the two
 * deeper layouts a main tap calls onCate, and a category tap opens the product list with its name
 * and index. The view model's search flag is shared by the bar, the back handler and the overlay.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoadNoList
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.mall.PackCateOne
import cn.valretia.mallshr.page.client.mall.PackCateThree
import cn.valretia.mallshr.page.client.mall.PackCateTwo
import cn.valretia.mallshr.page.client.mall.PackMallBar
import cn.valretia.mallshr.page.client.mall.PackMallSearch
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PageClientMallCate(
    navController: NavHostController,
    vm: PageMallCateVm = viewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { vm.onList() }

    CompLay(
        top = {
            PackMallBar(
                enabled = vm.searchState.show,
                onClick = { vm.searchState . show = true },
                onBack = {
                    if (vm.searchState.show) {
                        vm.searchState.show = false
                    } else {
                        ToolNav.toBack(navController)
                    }
                },
                onSearch = {
                    scope.launch {
                        // Clears the overlay flag, suspends 100 ms in the composition's scope,
                        // then navigates with the query; leaving composition before the delay ends
                        // cancels the job.
                        vm.searchState.show = false
                        delay(100)

                        ToolNav.toMallList(navController, it)
                    }
                },
                onCart = { ToolNav.toCart(navController) }
            )
        },
        center = {
            when (vm.level) {
                // Its callback retries onList.
                0 -> CompPageLoadNoList() { vm.onList() }

                // With a single level there is nothing to drill into, so a tap goes straight to
                // the product list.
                1 -> PackCateOne(
                    vm.mainList,
                    onCateClick = { index, name ->
                        /**
                         * 如果只做最后一级，就直接跳转到商品列表
                         */
                        ToolNav.toMallList(navController, name, index)
                    }
                )

                2 -> PackCateTwo(
                    i = vm.selectIndex,
                    mainList = vm.mainList,
                    list = vm.childList,
                    onMainClick = { vm.onCate(it) },
                    onCateClick = {
                        index, name ->
                        ToolNav.toMallList(navController, name, index)
                    }
                )

                else -> PackCateThree(
                    selectedIndex = vm.selectIndex,
                    mainList = vm.mainList,
                    list = vm.childList,
                    onMainClick = { vm.onCate(it) },
                    onCateClick = {
                        index, name ->
                        ToolNav.toMallList(navController, name, index)
                    }
                )
            }

            PackMallSearch(
                state = vm.searchState,
                onSearch = {
                    scope.launch {
                        // Same hide, wait and navigate steps as the bar's search, so both entry
                        // points leave the flag false.
                        vm.searchState.show = false
                        delay(100)

                        ToolNav.toMallList(navController, it)
                    }
                }
            )
        }
    )

    // Reads the view model's toastStateNew.
    CoreToastNew(vm.toastStateNew)
}
