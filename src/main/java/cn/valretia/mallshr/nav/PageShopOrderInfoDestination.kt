/*
 * Holds the controller and shows the shop order detail page for the orderId in the back-stack
 * entry. The id is read from the entry on each composition, not stored.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopOrderInfo

/**
 * 订单详情
 */
class PageShopOrderInfoDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // orderId is read with getString, so it is passed as a string. When absent, the page gets
        // an empty string instead of null.
        PageShopOrderInfo(
            navController = navController,
            orderId = entryParam.arguments?.getString("orderId") ?: ""
        )
    }
}
