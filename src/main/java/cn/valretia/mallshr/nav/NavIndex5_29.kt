package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.valretia.mallshr.page.news.PageNewsInfo

internal fun NavIndex5_29(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    PageNewsInfo(
        navController,
        entry.arguments?.getInt("newsId") ?: 0,
        entry.arguments?.getString("key") ?: ""
    )
}
