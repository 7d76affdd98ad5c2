/*
 * Builds the client home destination, which passes only the controller and the shared ComVm.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientIndex
import cn.valretia.mallshr.page.com.ComVm

/**
 * The back-stack entry is ignored, so no route arguments reach the page.
 */
internal fun PageClientIndexDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PageClientIndex(navController, comVm)
}
