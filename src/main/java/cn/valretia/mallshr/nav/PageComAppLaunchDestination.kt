/*
 * Builds the app launch destination, passing the controller and the shared ComVm.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.page.com.PageComAppLaunch

/**
 * The back-stack entry is ignored, so route arguments never reach this page.
 */
internal fun PageComAppLaunchDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PageComAppLaunch(navController, comVm)
}
