/*
 * Returns destination content that shows the shop home page with the controller alone; nothing is
 * read from the back-stack entry.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.shop.PageShopIndex

internal fun PageShopIndexDestination(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PageShopIndex(navController)
}
