/*
 * Builds the goods add page's content from a back-stack entry, passing its Int goodsId argument; a
 * null arguments bundle and a missing key both give 0.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopGoodsAdd

internal fun PageShopGoodsAddDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageShopGoodsAdd(navController, entry.arguments?.getInt("goodsId") ?: 0)
}
