/*
 * Adapts a back-stack entry to the client message details page, passing on the message's newsId
 * argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientMessInfo

/**
 * Holds only the controller, so the page gets no ComVm. The animation scope is unused.
 */
internal class PageClientMessInfoDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A null arguments bundle or an absent newsId key both give 0, so newsId is never null.
        PageClientMessInfo(navController = navController, newsId = entry.arguments?.getInt("newsId") ?: 0)
    }
}
