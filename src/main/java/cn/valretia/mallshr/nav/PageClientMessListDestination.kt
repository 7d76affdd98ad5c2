/*
 * Wraps the client message list page as a navigation destination. The class holds the controller,
 * and each invoke draws the page with it.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientMessList

/**
 * 消息列表
 */
class PageClientMessListDestination(
    private val navController: NavHostController
) {
    /**
     * Holds no state besides the controller, so one instance can serve every visit.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The message list reads no route arguments; the back-stack entry and animation scope are
        // not passed on.
        PageClientMessList(navController)
    }
}
