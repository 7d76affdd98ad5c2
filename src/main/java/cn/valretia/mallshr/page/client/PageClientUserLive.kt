/*
 * Shows the followed live rooms as a paged, pull-to-refresh list backed by PageUserLiveVm. The
 * view model loads data once on entry, and the list renders vm.pageDataList with a footer that
 * asks for the next page. Unfollowing happens in two steps. The row's delete action stores the
 * room id and index on the view model and opens a confirm toast tagged "del". When that toast
 * reports "del", vm.onDel runs.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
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
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.liveItem.CompLiveItemLove
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PageClientUserLive(navController: NavHostController, vm: PageUserLiveVm = viewModel()) {


    // Keyed on Unit, so onInit runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit()
    }

    CompLay(
        top = {
            CompBarBase(
                navController = navController,
                title = "我关注的直播间"
            )
        },
        center = {
            CompLayPull(
                onRefresh = vm::onRefresh,
                content = {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        // Keys must be unique across the whole LazyColumn, so "box" and "load"
                        // must never equal any itemKey.
                        item(key = "box") {
                            Spacer(modifier = Modifier.height(2.dp))
                        }
                        // The index is the row's position in pageDataList at composition time; it
                        // is saved for onDel along with liveId.
                        itemsIndexed(vm.pageDataList, key = { _, item -> item.itemKey }) { index, item ->
                            CompLiveItemLove(
                                shopThumb = ToolUrl.toA(
                                    item.sysThumb,
                                    ZipSize.Fill290
                                ),
                                isLive = item.liveState,
                                title = item.sysName,
                                subtitle = item.liveDesc,
                                onClick = {
                                    ToolNav.toLiveInfo(navController, item.liveId)
                                },
                                onDel = {
                                    vm.delDataId = item.liveId
                                    vm.delDataIndex = index
                                    vm.toastStateNew.onConfirmShow("取消关注", value = "del")
                                }
                            )
                        }
                        // Always the last item, so the page state and the next-page, retry and
                        // login actions sit after every row.
                        item("load") {
                            CompPageLoad(
                                pageState = vm.pageState,
                                onLoading = vm::onNextPage,
                                onRefresh = vm::onRefresh,
                                onLogin = { ToolNav.toLogin(navController) }
                            )
                        }
                    }
                }
            )
        }
    )
    // A single toast state is shared by every row, and its value tag says which action was
    // confirmed; other tags are ignored.
    CoreToastNew(
        state = vm.toastStateNew,
        onValue = {
            when (it) {
                "del" -> {
                    // Reads the delDataId and delDataIndex set by the row whose delete was tapped
                    // just before the toast opened.
                    vm.onDel()
                }
            }
        }
    )
}
