/*
 * Renders the 我的 tab from CompUserVm. The top bar switches on vm.loginDataState between the
 * signed-in header and a login prompt. The bottom nav reports taps through onClickNav so the
 * caller changes tabs. The scrolling body stacks order shortcuts, an optional banner, the menu and
 * account links, most of which navigate through ToolNav.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.media.CompMediaBanner
import cn.valretia.mallshr.page.client.index.PageIndexData
import cn.valretia.mallshr.page.client.index.comp.user.PackUserIndexHead
import cn.valretia.mallshr.page.client.index.comp.user.PackUserIndexHeadLogin
import cn.valretia.mallshr.page.client.index.comp.user.PackUserIndexMenu
import cn.valretia.mallshr.page.client.index.comp.user.PackUserIndexOrderNav
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.tool.ToolNav

// 我的: 头部(登录/设置)、订单导航、轮播、菜单
@Composable
fun PackIndexUser(
    navController: NavHostController, // 跳转控制器
    vm: CompUserVm = viewModel(), // 登录状态与轮播
    onClickNav: (PageIndexData.NavType) -> Unit, // 底部导航点击
) {
    // Runs each time the tab enters composition, so coming back from the login page shows the
    // stored user.
    LaunchedEffect(Unit) { vm.onInit() }

    CompLay(
        top = {
            if (vm.loginDataState) {
                // Avatar, name and id come from the view model's stored user; the settings action
                // is the same in both headers.
                PackUserIndexHeadLogin(
                    avatar = vm.userDataThumb,
                    name = vm.userDataName,
                    id = vm.userDataId,
                    onSet = { ToolNav.toSet(navController) },
                )
            } else {
                // When signed out, the header offers only login and settings.
                PackUserIndexHead(
                    onLogin = { ToolNav.toLogin(navController) },
                    onSet = { ToolNav.toSet(navController) },
                )
            }
        },
        bottom = {
            PackIndexNav(
                type = PageIndexData.NavType.User,
                onClick = { onClickNav(it) },
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PackUserIndexOrderNav(navController)
            // The banner box is left out when the list is empty, so the 8 dp spacing does not
            // surround an empty slot.
            if (vm.bannerList.isNotEmpty()) {
                Box(modifier = Modifier.padding(horizontal = 8.dp)) {
                    CompMediaBanner(list = vm.bannerList)
                }
            }
            PackUserIndexMenu(navController)
            // The account's own pages that ToolNav leads to and no other place opens, and the
            // seller centre.
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).clip(RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.spacedBy(1.dp),
            ) {
                // The address list opens in "com" mode here, while checkout opens it in "buy"
                // mode.
                CompCellRight(title = "收货地址") { ToolNav.toUserAddress(navController, "com") }
                CompCellRight(title = "我的圈子") { ToolNav.toUserGroup(navController) }
                CompCellRight(title = "我的消息") { ToolNav.toUserMess(navController) }
                // The seller centre goes by the raw route of Root.PageShopLogin through
                // ToolNav.toNav, so it lands on the shop login page.
                CompCellRight(title = "商家中心") { ToolNav.toNav(navController, Root.PageShopLogin.route) }
            }
        }
    }
}
