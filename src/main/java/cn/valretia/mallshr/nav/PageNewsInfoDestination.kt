/*
 * Builds the news details destination from the newsId and key route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.news.PageNewsInfo

/**
 * newsId falls back to 0 and key to an empty string, independently of each other.
 */
internal fun PageNewsInfoDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageNewsInfo(
        navController,
        entry.arguments?.getInt("newsId") ?: 0,
        entry.arguments?.getString("key") ?: ""
    )
}
