/*
 * Holds the controller given at construction and shows the shop login page each time invoke
 * composes, with the same scope and entry parameters as the other destination classes.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopLogin

/**
 * 登录页
 */
class PageShopLoginDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The login page receives only the controller; no arguments are taken from the back-stack
        // entry here.
        PageShopLogin(navController)
    }
}
