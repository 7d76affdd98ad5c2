/*
 * Shows a home screen whose body is a three-page horizontal pager (love, live, video), with a
 * bottom nav bar and a top bar laid over it. The pager's current page decides which type the top
 * bar highlights. The live list's scroll position decides whether that bar is open. Tapping a bar
 * item animates the pager to the matching page, and the search and message actions navigate away
 * through ToolNav.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.page.client.index.PageIndexData
import cn.valretia.mallshr.page.client.index.comp.live.PackLiveIndex
import cn.valretia.mallshr.page.client.index.comp.love.PackLoveIndex
import cn.valretia.mallshr.page.client.index.comp.video.PackVideoIndex
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.launch

@Composable
fun PackIndex(
    navController: NavHostController,
    comVm: ComVm,
    onClickNav: (navType: PageIndexData.NavType) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    // This list state is created here and handed only to the live page, so the bar's visibility
    // can read that page's scroll position.
    val lazyListState = rememberLazyListState()
    // The pager starts on index 1, the live page; the page indices must match both when blocks
    // below.
    val pagerState = rememberPagerState(initialPage = 1, pageCount = { 3 })

    val barType by remember {
        derivedStateOf {
            // Page 0 maps to Love, page 2 to Video, and any other index falls back to Live.
            when (pagerState.currentPage) {
                0 -> PageIndexData.BarType.Love
                else -> when (pagerState.currentPage) {
                    2 -> PageIndexData.BarType.Video
                    else -> PageIndexData.BarType.Live
                }
            }
        }
    }

    // The bar stays visible outside the live tab, or while the live list is scrolled near its top
    val isTopVisible by remember {
        derivedStateOf {
            // Since && binds tighter than ||, on the live tab with the first item scrolled 150 px
            // the result is false and the bar closes; at 80 px it is true.
            barType != PageIndexData.BarType.Live || lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset < 120
        }
    }

    CompLay(
        bottom = {
            PackIndexNav(
                type = PageIndexData.NavType.Home,
                onClick = onClickNav
            )
        },
        center = {
            HorizontalPager(state = pagerState) { page ->
                when (page) {
                    0 -> PackLoveIndex(
                        navController = navController
                    )

                    1 -> PackLiveIndex(
                        navController = navController,
                        lazyListState = lazyListState
                    )

                    2 -> PackVideoIndex(
                        navController = navController
                    )
                }
            }
        }
    )

    PackIndexBar(
        comVm = comVm,
        open = isTopVisible,
        type = barType,
        onClick = { type ->
            coroutineScope.launch {
                // This inverts the page-to-type mapping above; launch is needed because
                // animateScrollToPage suspends.
                val page = when (type) {
                    PageIndexData.BarType.Love -> 0
                    PageIndexData.BarType.Live -> 1
                    PageIndexData.BarType.Video -> 2
                }

                // barType then follows through currentPage as the pager settles on the new page.
                pagerState.animateScrollToPage(page)
            }
        },
        onSearch = {
            ToolNav.toLiveSearch(navController)
        },
        onMess = {
            ToolNav.toCustomer(navController)
        },
    )
}
