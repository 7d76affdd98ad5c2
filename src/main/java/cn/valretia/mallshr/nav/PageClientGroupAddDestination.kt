/*
 * Adapts a back-stack entry to the client group label add page by reading labelId and labelName
 * from the entry's arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientGroupAdd

/**
 * 客户群标签添加
 */
class PageClientGroupAddDestination(
    private val navController: NavHostController
) {
    /**
     * The animation scope is accepted to fit the destination signature but is never used or passed
     * on.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // If the entry carries no arguments, labelId becomes 0 and labelName becomes an empty
        // string. Bundle.getInt also returns 0 for an absent key.
        PageClientGroupAdd(
            navController,
            entryParam.arguments?.getInt("labelId") ?: 0,
            entryParam.arguments?.getString("labelName") ?: "",
        )
    }
}
