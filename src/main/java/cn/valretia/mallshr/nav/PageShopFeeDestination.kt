/*
 * Wraps the shop fee page as a navigation destination that holds only the controller.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopFee

/**
 * 店铺费用
 */
class PageShopFeeDestination(
    private val navController: NavHostController
) {
    /**
     * Both parameters match the shared destination call shape and are otherwise unused.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The shop fee page needs only the controller; nothing is read from the back-stack entry's
        // arguments.
        PageShopFee(navController)
    }
}
