/*
 * Wraps the client user shop page as an internal navigation destination.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientUserShop

/**
 * Holds only the controller; this page does not get the ComVm that other client pages receive.
 */
internal class PageClientUserShopDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Shows the user shop page; only the controller is passed, and nothing is read from the
        // entry.
        PageClientUserShop(navController = navController)
    }
}
