/*
 * Shows a list of live-stream entries for a search keyword, with all data and state held in
 * PageLiveListVm. The keyword goes to vm.onInit when the screen first opens, and again from the
 * top-bar search box with new text. Each entry becomes a CompLiveItem that opens its live detail
 * by liveId. A trailing footer hands vm.pageState and the paging, refresh and login callbacks to
 * CompPageLoad.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.input.CompInputSearch
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.liveItem.CompLiveItem
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * The default view model comes from viewModel(), so it is tied to the nearest ViewModelStoreOwner
 * and is not recreated on recomposition.
 */
@Composable
fun PageClientLiveList(
    navController: NavHostController,
    keyword: String = "",
    vm: PageLiveListVm = viewModel()
) {

    // With Unit as its key, this runs once per entry into composition, so a later change to the
    // keyword argument does not run onInit again.
    LaunchedEffect(Unit) {
        vm.onInit(keyword)
    }

    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = {
            CompBarBase(navController = navController) {
                CompInputSearch(
                    placeholder = vm.pageDataKw,
                    onSearch = {vm.onInit(it)}
                )
            }
        }
    ){
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {

            // Compose throws if two rows share an itemKey, so keys must be unique across all
            // loaded pages.
            items(
                items = vm.pageDataList,
                key = { item ->
                    item.itemKey
                }
            ) { item ->

                CompLiveItem(
                    liveThumb = ToolUrl.toA(item.liveThumb, ZipSize.Fix540),
                    shopThumb = ToolUrl.toA(item.sysThumb, ZipSize.Fill90),
                    isLive = item.liveState,
                    shopName = item.sysName,
                    title = item.liveDesc,
                    viewCount = item.liveUsersCount,
                    onClick = { ToolNav.toLiveInfo(navController, item.liveId) },
                )

            }

            // The footer comes after every row, so it is the last element of the list.
            item {
                CompPageLoad(
                    pageState = vm.pageState,
                    onLoading = { vm.onNextPage() },
                    onRefresh = { vm.onRefresh() },
                    onLogin = { ToolNav.toLogin(navController) },
                )
            }
        }
    }

    CoreToastNew(vm.toastStateNew)

}
