/*
 * Shows the user's message list, refreshable by pull and paged by a footer item, all driven by
 * PageMessListVm. On first composition it checks AppConfig.token: with no token it only sets the
 * login flag on vm.pageState, and with a token it clears that flag and loads the first page. Rows
 * come from vm.pageDataList, and tapping one opens its detail by newsId. A trailing CompPageLoad
 * reads the same pageState and routes to the next page, a refresh or the login screen.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.newsItem.CompNewsItem
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav

//我的消息界面
@Composable
fun PageClientMessList(
    //navController
    navController: NavHostController,
    //页面vm
    vm: PageMessListVm =
        viewModel()
){
    //初始化
    LaunchedEffect(Unit) {
        //非登录状态，显示登录提示
        if(AppConfig.token.isEmpty()){
            // No data is fetched here; the flag reaches the footer through pageState, alongside
            // its onLogin callback.
            vm.pageState.login = true
        }else{
            // Cleared explicitly so a true value left in the view model's state from an earlier
            // run does not stay set once a token exists.
            vm.pageState.login = false
            // The effect is keyed on Unit, so this initial load runs once per entry into
            // composition, not on every recomposition.
            vm.onRefresh()
        }
    }
    //主窗口
    CompLayDrop(
        onRefresh = {
            vm.onRefresh()
        },
        topBar = {
            CompBarBase(
                navController = navController,
                title = "我的消息"
            )
        },
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Rows are keyed by itemKey, so every item in pageDataList needs a distinct key;
                // LazyColumn throws on a duplicate key.
                items(
                    items = vm.pageDataList,
                    key = {
                        it.itemKey
                    }
                ) {
                    // updateTime is shown as the row's description, and the click lambda captures
                    // this row's newsId.
                    CompNewsItem(
                        title = it.title,
                        desc = it.updateTime
                    ) {
                        //点击进入详情界面
                        ToolNav.toMessInfo(navController, it.newsId)
                    }
                }
                //page加载提示
                item {
                    // Placed after every row, so it only enters composition once the list is
                    // scrolled to its end.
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
    //消息提示
    CoreToastNew(state = vm.toastStateNew)
}
