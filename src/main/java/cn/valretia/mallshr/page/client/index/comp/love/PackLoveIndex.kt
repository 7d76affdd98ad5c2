/*
 * Composes the followed-live screen: a pull-to-refresh LazyColumn of live items fed by PackLoveVm,
 * with a load-more footer and a confirm toast for unfollowing. The view model is initialised once
 * when the screen enters composition, pulls call onRefresh, and the footer drives paging, retries
 * and login. Deleting takes two steps: a row's delete action stores its id and index on the view
 * model and opens the toast, and only the toast's confirm callback calls vm.onDel.
 */
package cn.valretia.mallshr.page.client.index.comp.love

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.liveItem.CompLiveItemLove
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * Top slot content: a transparent box as tall as the status bar plus 46dp.
 */
val lambda1: @Composable () -> Unit = {
    Box(
        Modifier
            .statusBarsPadding()
            .height(46.dp)
    )
}

/**
 * Spacer item content, typed as a LazyItemScope lambda so it can be passed straight to item().
 */
val lambda2: @Composable LazyItemScope.() -> Unit = {
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
    )
}

/**
 * The opt-in covers LocalOverscrollConfiguration, an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PackLoveIndex(
    vm: PackLoveVm = viewModel(),
    navController: NavHostController
) {

    // Keyed on Unit, so onInit runs once per entry into composition and not on each recomposition.
    LaunchedEffect(Unit) {
        println("===>LoveIndex")
        vm.onInit()
    }

    // The top slot keeps the list clear of the index bar drawn over it.
    CompLay(top = lambda1) {

        // A pull gesture restarts the list through the same onRefresh that the footer's refresh
        // callback uses.
        CompLayPull({
            vm.onRefresh()
        }) {

            // Overscroll effect disabled for the list
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {

                    // This 1dp item is followed by spacedBy's 8dp, leaving a gap above the first
                    // entry.
                    item(key = "box", content = lambda2)

                    // Rows are keyed by itemKey so Compose keeps each row's state across inserts
                    // and removals; these keys must be unique and must differ from "box" and
                    // "load".
                    itemsIndexed(
                        vm.pageDataList,
                        { _, item ->
                            item.itemKey
                        }
                    ) { index, item ->
                        CompLiveItemLove(
                            shopThumb = ToolUrl.toA(
                                item.sysThumb,
                                ZipSize.Fill290

                            ),
                            isLive = item.liveState,
                            title = item.sysName,
                            subtitle = item.liveDesc,
                            onClick = {
                                ToolNav.toLiveInfo(
                                    navController,
                                    item.liveId
                                )
                            },
                            onDel = {
                                vm.delDataId = item.liveId
                                vm.delDataIndex = index
                                vm.toastState.onConfirmShow(
                                    "取消关注",
                                    value = "del",
                                )
                            }
                        )
                    }

                    // The footer's callbacks are, in order: load the next page, refresh, and open
                    // the login screen.
                    item(key = "load") {
                        CompPageLoad(
                            vm.pageState,
                            {
                                vm.onNextPage()
                            },
                            {
                                vm.onRefresh()
                            },
                            {
                                ToolNav.toLogin(
                                    navController
                                )
                            }
                        )
                    }

                }

            }

        }

        CoreToastNew(
            vm.toastState,
            {
                // Only the "del" value set by a row's onDel is handled; any other value does
                // nothing.
                when (it) {

                    "del" -> {
                        vm.onDel()
                    }
                }
            }
        )
    }

}
