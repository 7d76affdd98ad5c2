/*
 * Wraps the client user live page as an internal navigation destination.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientUserLive

/**
 * Built with the controller alone, and every invoke draws the page with that same controller.
 */
internal class PageClientUserLiveDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Shows the user live page; only the controller is passed, and the entry's arguments stay
        // unread.
        PageClientUserLive(navController = navController)
    }
}
