/*
 * Holds the controller and shows the goods category page through invoke, whose scope and entry
 * parameters match the content lambda that the function-style destinations return.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopGoodsCate

/**
 * 商店商品分类
 */
class PageShopGoodsCateDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scopeParam: AnimatedContentScope,
        entryParam: NavBackStackEntry
    ) {
        // The goods category page takes no route arguments; it gets only the navigation controller
        // passed to this class.
        PageShopGoodsCate(navController)
    }
}
