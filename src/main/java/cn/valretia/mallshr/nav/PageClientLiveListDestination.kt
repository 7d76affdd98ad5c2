/*
 * Adapts a back-stack entry to the client live list page, passing the search keyword taken from
 * the route.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientLiveList

/**
 * 直播列表
 */
class PageClientLiveListDestination(
    private val navController: NavHostController
) {
    /**
     * scopeParam is accepted only to fit the destination signature and is otherwise unused.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // A null arguments bundle or a missing keyword both become an empty string, so the page
        // never gets null.
        PageClientLiveList(
            navController = navController,
            keyword = entryParam.arguments?.getString("keyword") ?: ""
        )
    }

}
