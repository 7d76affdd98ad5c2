/*
 * Adapts a back-stack entry to the client goods list page, passing on a category id and a keywords
 * string from the route arguments.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientMallList
import cn.valretia.mallshr.page.com.ComVm

/**
 * 商品列表
 */
class PageClientMallListDestination(
    private val navController: NavHostController,
    private val comVm: ComVm
) {
    /**
     * The two arguments fall back independently, so a route can carry only a category or only
     * keywords. The animation scope is unused.
     */
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // comVm comes from the constructor, not the entry, so every visit shares one instance. A
        // missing cateId becomes 0 and missing keywords become empty.
        PageClientMallList(
            navController,
            comVm,
            entryParam.arguments?.getInt("cateId") ?: 0,
            entryParam.arguments?.getString("keywords") ?: ""
        )
    }
}
