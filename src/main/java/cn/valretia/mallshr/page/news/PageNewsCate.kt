/*
 * Shows one news category as a refreshable list: it hands the category id to the view model once,
 * then draws the view model's loaded items as clickable rows leading to each news detail, followed
 * by a paging footer. Paging, refresh and toast state all live in the view model; this screen only
 * reads them and forwards user actions.
 */
package cn.valretia.mallshr.page.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.newsItem.CompNewsItem
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PageNewsCate(
    navController: NavHostController,
    cateId: Int = 0,
    title: String = "",
    vm: PageNewsCateVm = viewModel()
) {
    // Keyed on Unit, so init runs once per entry into composition, not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        vm.onInit(cateId)
    }
    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = {
             CompBarBase(
                 navController = navController,
                 title = title
             )
        },
        content = {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ){
                // Keys must be unique within the list, or the lazy list throws.
                this.items(
                    items = vm.pageDataList,
                    key = { item -> item.itemKey },
                    itemContent = { item ->
                        CompNewsItem(
                            title = item.title,
                            desc = item.date,
                            onClick = { ToolNav.toNewIdInfo(navController, item.newsId) }
                        )
                    }
                )
                // Sits after every news row, so the load, refresh and login controls act as the
                // list footer.
                item {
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
    CoreToastNew(state = vm.toastStateNew)
}
