/*
 * Builds the client address destination, passing the controller, the shared ComVm and the route's
 * mode argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientUserAddress
import cn.valretia.mallshr.page.com.ComVm

/**
 * mode defaults to "com" when the bundle or the key is missing.
 */
internal fun PageClientUserAddressDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientUserAddress(
        navController,
        comVm,
        entry.arguments?.getString("mode") ?: "com"
    )
}
