/*
 * Builds the management page: it asks the view model to load data when first shown and on each
 * pull-to-refresh, then shows a header with the view model's fee and count values above a
 * scrolling news list. Page links go through ToolNav with the given NavHostController, and
 * bottom-bar tab clicks go to onClickNav.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.newsItem.CompNewsItem
import cn.valretia.mallshr.dataset.DatumCom
import cn.valretia.mallshr.page.shop.index.PackIndexNav
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**************************************************************************************************************************************************************
 * 管理页面
 **************************************************************************************************************************************************************/

@Composable
fun PackIndexManage(
    navController: NavHostController,
    onClickNav: (DatumCom.NavType) -> Unit,
    vm: CompIndexManageVm = viewModel()
) {

    // With Unit as the key, onInit runs once each time the page enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit){vm.onInit()}

    // The bottom bar marks Manage as the current tab.
    CompLayDrop(
        onRefresh = { vm.onInit() },
        bottomBar = { PackIndexNav( DatumCom.NavType.Manage, { onClickNav(it) }) }
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Any destination the header emits is passed to ToolNav.toNav with the same
            // controller.
            PackManageHead(vm.dateNowFee, vm.dateNowNub, onNav = { ToolNav.toNav(navController, it) })

            // Each itemKey must be unique within newsList, because LazyColumn throws on duplicate
            // keys; taps open the news detail by newsId.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(1.dp)) {

                item (key = "box"){

                }

                //内容
                items(
                    vm.newsList,
                    key = { item -> item.itemKey }
                ) { item ->
                    CompNewsItem(
                        item.desc, item.title, item.date,
                        ToolUrl.toA(item.thumb, ZipSize.Fix290),
                        onClick = { ToolNav.toNewIdInfo(navController, item.newsId) },
                    )
                }
            }

        }
    }

}
