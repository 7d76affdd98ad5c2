/*
 * Shows one of four index screens picked by a saved tab value; each screen gets a callback that
 * changes the tab. A back press ends via comVm.imEnd and then navigates back.
 */
package cn.valretia.mallshr.page.client

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.index.PageIndexData.NavType
import cn.valretia.mallshr.page.client.index.comp.PackGroupIndex
import cn.valretia.mallshr.page.client.index.comp.PackIndex
import cn.valretia.mallshr.page.client.index.comp.PackIndexMall
import cn.valretia.mallshr.page.client.index.comp.PackIndexUser
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PageClientIndex(
    navController: NavHostController,
    comVm: ComVm
) {
    // The chosen tab survives recreation because it is kept with rememberSaveable, and it starts
    // on Home.
    var navType by rememberSaveable { mutableStateOf(NavType.Home) }
    // Each lambda writes navType, so when a child screen switches tabs, this branch recomposes to
    // another screen.
    when (navType) {
        NavType.Home -> PackIndex(navController, comVm) { navType = it }
        NavType.Group -> PackGroupIndex(navController) { navType = it }
        NavType.Mall -> PackIndexMall(navController, comVm) { navType = it }
        NavType.User -> PackIndexUser(navController) { navType = it }
    }

    // Back is handled the same way on every tab, with imEnd called before navigating away.
    BackHandler {
        comVm.imEnd()
        // 回退退出.
        ToolNav.toBack(navController)
    }
}
