/*
 * Shows a horizontally paged image banner that can advance itself on a timer, with a row of square
 * page dots drawn along its bottom edge. A java.util.Timer runs on its own thread, and each tick
 * launches a coroutine in the composition's scope that animates the shared pager state. The dot
 * row reads the current page through derived state, and tapping a page passes that item's url to
 * onClick.
 */
package cn.valretia.mallshr.comp.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

@Composable
fun CompMediaBanner(
    list: List<DataMedia.Banner>,
    height: Dp = 170.dp,
    autoScroll: Boolean = true,
    interval: Long = 5000,
    onClick: (link: String) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // The page count is a lambda, so the pager reads the list size again when it needs it.
    val pagerState = rememberPagerState(pageCount = { list.size })
    val size = list.size
    // Derived state only signals a change when the page index changes, so the dots follow the
    // visible page.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }

    if (autoScroll) {
        // Keyed on list size and interval, so the timer restarts whenever either changes and the
        // task always uses the current size.
        DisposableEffect(size, interval) {
            val timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    // Advance to the next page, wrapping back to the first after the last one
                    scope.launch {
                        // With size 3, the ticks move pages 0, 1, 2, then back to 0. With an empty
                        // list, 0 < -1 is false, so the call targets page 0.
                        if (pagerState.currentPage < size - 1) {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        } else {
                            pagerState.animateScrollToPage(0)
                        }
                    }
                }
            }
            // The first tick comes after one interval, then one every interval. Timer.schedule
            // throws IllegalArgumentException unless interval is positive.
            timer.schedule(task, interval, interval)
            onDispose {
                // Cancelling stops the timer thread when the banner leaves composition or the
                // effect restarts.
                timer.cancel()
            }
        }
    }

    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomEnd
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
        ) { page ->
            val imgUrl = list[page].imgUrl
            CompImageDefault(
                Modifier
                        .fillMaxWidth()
                        .height(height)
                        .styleClick { onClick(list[page].url) },
                imgUrl, contentScale = ContentScale.Crop
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            list.forEachIndexed { i, _ ->
                Box(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                        .size(4.dp)
                        .background(if (currentPage == i) ThemeBase.color.fillBtn else ThemeBase.color.fillBtnOn)
                )
            }
        }
    }
}
