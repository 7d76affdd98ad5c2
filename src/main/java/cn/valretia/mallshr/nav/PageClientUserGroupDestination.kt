/*
 * Wraps the client group page as a navigation destination that holds only the navigation
 * controller.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientUserGroup

/**
 * 客户群
 */
class PageClientUserGroupDestination(
    private val navController: NavHostController
) {
    /**
     * scopeParam and entryParam match the call shape the other destinations use and are otherwise
     * unused.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The client group page reads no route arguments; only the navigation controller is
        // forwarded to it.
        PageClientUserGroup(navController)
    }
}
