/*
 * Builds the navigation destination for the cart page, passing on the shared ComVm and the route's
 * type argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientCart
import cn.valretia.mallshr.page.com.ComVm

/**
 * type defaults to "com" when the bundle or the key is missing.
 */
internal fun PageClientCartDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientCart(
        navController,
        comVm,
        entry.arguments?.getString("type") ?: "com"
    )
}
