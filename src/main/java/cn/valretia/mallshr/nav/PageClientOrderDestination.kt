/*
 * Builds the client order list destination from the route's orderStatus argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientOrder

/**
 * orderStatus defaults to "ALL" when the bundle or the key is missing.
 */
internal fun PageClientOrderDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientOrder(
        navController,
        entry.arguments?.getString("orderStatus") ?: "ALL"
    )
}
