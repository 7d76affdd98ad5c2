/*
 * Builds the client shop destination, passing the controller, the shared ComVm and the sysKey
 * argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientShop
import cn.valretia.mallshr.page.com.ComVm

/**
 * sysKey is 0 when the bundle or the key is missing.
 */
internal fun PageClientShopDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientShop(navController, comVm, entry.arguments?.getInt("sysKey") ?: 0)
}
