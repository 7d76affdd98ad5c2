/*
 * Wraps the login page as an internal navigation destination that holds only the controller.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.com.PageComLogin

/**
 * Unlike the launch destination, this one passes no ComVm to its page.
 */
internal class PageComLoginDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Login page for this route; it takes only the controller and reads nothing from the
        // entry.
        PageComLogin(navController = navController)
    }
}
