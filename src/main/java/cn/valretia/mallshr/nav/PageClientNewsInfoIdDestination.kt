/*
 * Adapts a back-stack entry to the client news page that loads by id, passing on the newsId
 * argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientNewsInfoId

/**
 * Holds only the controller; the animation scope passed to invoke is unused.
 */
internal class PageClientNewsInfoIdDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // newsId is 0 when the entry has no arguments bundle or no newsId key.
        PageClientNewsInfoId(navController = navController, newsId = entry.arguments?.getInt("newsId") ?: 0)
    }
}
