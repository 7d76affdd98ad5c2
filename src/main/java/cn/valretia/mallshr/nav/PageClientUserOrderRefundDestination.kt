/*
 * Adapts a back-stack entry to the client order refund page, reading orderId as a string from the
 * route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientUserOrderRefund

/**
 * 客户订单退款
 */
class PageClientUserOrderRefundDestination(
    private val navController: NavHostController
) {
    /**
     * Because getString is used, an orderId stored under another type also falls back to an empty
     * string.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The client refund page gets orderId as a string. A null bundle or missing key yields an
        // empty string, never null.
        PageClientUserOrderRefund(
            navController,
            entryParam.arguments?.getString("orderId") ?: ""
        )
    }
}
