/*
 * Renders a live listing as one lazy column: three fixed header rows, then one row per entry in
 * the view model's page list, then a footer bound to the view model's page state. The view model
 * is refreshed once when this composable enters composition and again through CompLayPull's
 * refresh callback, while the footer's loading callback asks for the next page.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.liveItem.CompLiveItem
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackLiveIndex(
    navController: NavHostController,
    vm: PageIndexLiveCompIndexVm = viewModel(),
    lazyListState: LazyListState,
) {
    //首次打开页面进行初始化
    LaunchedEffect(Unit) {
        // A Unit key runs this once per entry into composition, not on each recomposition, so
        // later reloads go only through the CompLayPull callback.
        vm.onRefresh()
    }

    CompLayPull(
        onRefresh = { vm.onRefresh() }
    ) {
        LazyColumn(state = lazyListState,
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            item("topBg") {
                PackLiveIndexTop()
            }

            item("tab") {
                PackLiveIndexLabel(vm.hotDataList, navController)
            }
            item("hot") {
                PackLiveIndexHot()
            }
            // Keys must be unique across the whole column, including the fixed keys above, because
            // a duplicate itemKey makes Compose throw.
            items(vm.pageDataList,
                key = { item ->
                    item.itemKey
                }
            ) { item ->
                CompLiveItem(
                    ToolUrl.toA(item.liveThumb, ZipSize.Fill540),//直播封面图
                    shopThumb = ToolUrl.toA(item.sysThumb, ZipSize.Fill90),//主播头像
                    isLive = item.liveState,
                    shopName = item.sysName,
                    title = item.liveDesc,
                    viewCount = item.liveUsersCount,
                    onClick = { ToolNav.toLiveInfo(navController, item.liveId) }
                )
            }

            // This footer has no key, and its position follows the page list, so it moves down as
            // pages are appended.
            item() {
                CompPageLoad(
                    pageState = vm.pageState,
                    onLoading = { vm.onNextPage() },
                    onRefresh = {},
                    onLogin = {}
                )
            }

        }
    }
}
