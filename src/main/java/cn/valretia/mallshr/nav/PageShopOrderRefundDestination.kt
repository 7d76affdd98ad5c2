/*
 * Holds the controller and shows the shop refund page for the orderId in the back-stack entry,
 * read the same way the order detail destination reads it.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopOrderRefund

/**
 * 订单退款
 */
class PageShopOrderRefundDestination(
    private val navController: NavHostController
) {
    /**
     * Nothing here checks the id beyond its presence, so the refund page receives it exactly as
     * the route carried it.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // orderId is read with getString, as on the order details page. A missing value reaches
        // the refund page as an empty string.
        PageShopOrderRefund(
            navController = navController,
            orderId = entryParam.arguments?.getString("orderId") ?: ""
        )
    }
}
