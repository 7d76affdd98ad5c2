/*
 * Builds the news category destination from the cateId and title route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.news.PageNewsCate

/**
 * cateId falls back to 0 and title to an empty string, independently of each other.
 */
internal fun PageNewsCateDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageNewsCate(
        navController,
        entry.arguments?.getInt("cateId") ?: 0,
        entry.arguments?.getString("title") ?: ""
    )
}
