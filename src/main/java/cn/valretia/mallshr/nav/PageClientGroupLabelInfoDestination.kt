/*
 * Adapts a back-stack entry to the client group label details page, reading the label's id and
 * name from the route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientGroupLabelInfo

/**
 * 客户群标签详情
 */
class PageClientGroupLabelInfoDestination(
    private val navController: NavHostController
) {
    /**
     * Neither scopeParam nor the entry itself reaches the page; only the controller and the two
     * extracted values do.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // These are the same fallbacks as the label add page. labelId is 0 and labelName is empty
        // when arguments or either key are missing.
        PageClientGroupLabelInfo(
            navController,
            entryParam.arguments?.getInt("labelId") ?: 0,
            entryParam.arguments?.getString("labelName") ?: "",
        )
    }
}
