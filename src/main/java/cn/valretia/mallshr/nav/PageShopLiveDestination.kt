/*
 * Holds the controller and shows the shop live page from invoke; this class form and the lambda
 * form of the other destinations take the same scope and entry.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopLive

/**
 * 店铺直播
 */
class PageShopLiveDestination(
    private val navController: NavHostController
) {
    /**
     * The instance is called like a function as the destination's content; this page receives only
     * the controller.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        PageShopLive(navController)
    }
}
