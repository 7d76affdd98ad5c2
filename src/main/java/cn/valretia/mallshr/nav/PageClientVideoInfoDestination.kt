/*
 * Builds the client video details destination from the videoId and videoUrl route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientVideoInfo

/**
 * videoId falls back to 0 and videoUrl to an empty string, each on its own.
 */
internal fun PageClientVideoInfoDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientVideoInfo(
        navController,
        entry.arguments?.getInt("videoId") ?: 0,
        entry.arguments?.getString("videoUrl") ?: ""
    )
}
