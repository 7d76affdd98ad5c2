/*
 * Builds the goods details destination, passing the controller, the shared ComVm and goodsId.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.client.PageClientMallGoodsInfo
import cn.valretia.mallshr.page.com.ComVm

/**
 * goodsId is 0 when the bundle or the key is missing, or when getInt finds no int under the key.
 */
internal fun PageClientMallGoodsInfoDestination(
    navController: NavHostController,
    comVm: ComVm
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageClientMallGoodsInfo(
        navController, comVm, entry.arguments?.getInt("goodsId") ?: 0
    )
}
