/*
 * Adapts a back-stack entry to the client order details page, reading orderId as a string from the
 * route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientUserOrderInfo

/**
 * 客户订单详情
 */
class PageClientUserOrderInfoDestination(
    private val navController: NavHostController
) {
    /**
     * The animation scope is unused; only the controller and orderId are passed on.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The client order details page gets orderId as a string. A null bundle or missing key
        // yields an empty string.
        PageClientUserOrderInfo(
            navController,
            entryParam.arguments?.getString("orderId") ?: ""
        )
    }
}
