/*
 * Adapts a back-stack entry to the news agreement page, passing on the key and title route
 * arguments as strings.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.com.PageComNewsXy

/**
 * 新闻协议
 */
class PageComNewsXyDestination(
    private val navController: NavHostController
) {
    /**
     * Both values are read with getString, so a key stored as a number also falls back to an empty
     * string.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // key and title fall back to an empty string separately, so either one may arrive without
        // the other.
        PageComNewsXy(
            navController,
            entryParam.arguments?.getString("key") ?: "",
            entryParam.arguments?.getString("title") ?: ""
        )
    }
}
