/*
 * Wraps the client live search page as a navigation destination that is invoked with the animation
 * scope and the back-stack entry.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientLiveSearch

/**
 * Holds only the controller; this page has no ComVm dependency.
 */
internal class PageClientLiveSearchDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Live search page; no arguments are read, so any passed with the route are ignored.
        PageClientLiveSearch(navController = navController)
    }
}
