/*
 * Adapts a back-stack entry to the client live details page, passing on the controller, the shared
 * ComVm and the liveId argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientLiveInfo
import cn.valretia.mallshr.page.com.ComVm

internal class PageClientLiveInfoDestination(private val navController: NavHostController,private val comVm: ComVm) {
    /**
     * Arguments are passed by name, so reordering the page's parameters cannot quietly swap the
     * values.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The shared comVm comes in through the constructor; liveId falls back to 0 when the entry
        // carries no arguments.
        PageClientLiveInfo(navController = navController, comVm = comVm, liveId = entry.arguments?.getInt("liveId") ?: 0)
    }
}
