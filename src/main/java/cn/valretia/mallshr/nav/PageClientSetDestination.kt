/*
 * Wraps the client settings page as a navigation destination whose invoke passes on only the
 * controller it was built with.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientSet

/**
 * 用户客户端设置页
 */
class PageClientSetDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The client settings page takes only the controller; the entry and animation scope are
        // not passed on.
        PageClientSet(navController)
    }
}
