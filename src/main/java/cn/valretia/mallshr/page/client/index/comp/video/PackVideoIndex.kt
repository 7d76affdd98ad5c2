/*
 * Renders the video home screen as a pull-to-refresh adaptive grid backed by a PackVideo view
 * model. The grid reads the model's pageDataList and pageState, so each load the model performs
 * shows up here on recomposition. Pulling down or the footer's retry calls onRefresh, while the
 * footer's load callback asks for the next page. Tapping a tile opens the video detail screen with
 * that item's id and url.
 */
package cn.valretia.mallshr.page.client.index.comp.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.comp.viedoitem.CompVideoItem
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 视频首页
 */
@Composable
fun PackVideoIndex(
    navController: NavHostController,
    video: PackVideo = viewModel()
) {

    // 首次加载
    LaunchedEffect(Unit) {
        // The effect keyed on Unit runs once per entry into composition, and the emptiness check
        // skips reloading when the view model already holds items from an earlier visit.
        if (video.pageDataList.isEmpty()) {
            video.onRefresh()
        }
    }

    CompLay(top = {}) {

        CompLayPull(onRefresh = {
            video.onRefresh()
        }) {

            // Columns are at least 142dp wide; a 360dp width fits two, since three would need
            // 3*142+2*2 = 430dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 142.dp),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {

                // full-width header row
                item(
                    key = "box",
                    span = {
                        GridItemSpan(maxLineSpan)
                    }
                ) {
                    // An empty box spanning the whole row, keyed "box", sits above the first video
                    // tiles.
                    Box(modifier = Modifier.fillMaxWidth())
                }

                // Each itemKey must be unique and must not equal "box" or "load", because lazy
                // grids reject duplicate keys.
                items(video.pageDataList, key = { item -> item.itemKey }) { vo ->

                    val url = ToolUrl.toA(vo.videoThumb, ZipSize.Fill540)

                    CompVideoItem(
                        thumb = url,
                        playCount = vo.videoReadNub,
                        messageCount = vo.videoCommentNub,
                        text = vo.videoTitle,
                        onClick = {
                            ToolNav.toVideoInfo(navController, vo.videoId, vo.videoUrl)
                        }
                    )

                }

                // paging footer row
                item(
                    key = "load",
                    span = {
                        GridItemSpan(maxLineSpan)
                    }
                ) {

                    // The footer spans the full row and reflects the model's pageState.
                    CompPageLoad(
                        pageState = video.pageState,
                        onLoading = {
                            video.onNextPage()
                        },
                        onRefresh = {
                            video.onRefresh()
                        },
                        onLogin = {

                        }
                    )
                }

            }

        }

    }
}
