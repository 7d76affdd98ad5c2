/*
 * Adapts a back-stack entry to the client HTML news page, passing on the newsId and title route
 * arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.client.PageClientNewsInfoHtml

/**
 * newsId and title are bound by name and each falls back on its own, so a title can arrive without
 * an id.
 */
internal class PageClientNewsInfoHtmlDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Missing arguments give newsId 0 and an empty title instead of null, so the page always
        // gets non-null values.
        PageClientNewsInfoHtml(
            navController = navController,
            newsId = entry.arguments?.getInt("newsId") ?: 0,
            title = entry.arguments?.getString("title") ?: ""
        )
    }
}
