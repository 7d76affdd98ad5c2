/*
 * Wraps the client user cancel page as a navigation destination built around the controller alone.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientUserCancel

/**
 * Being internal, this destination is visible only inside its own module.
 */
internal class PageClientUserCancelDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Shows the user cancel page; only the navigation controller is passed, with no route
        // arguments.
        PageClientUserCancel(navController = navController)
    }
}
