/*
 * Lays out a video page by stacking two full-size columns in a Box, with the second drawn over the
 * first. The first column always shows the player; the horizontal bar above it and the tab and
 * list below it appear only when isFullScreen is true and isLandscape is false. The overlay column
 * shows the vertical bar and the comment and list buttons only when isFullScreen is false. The
 * caller owns all content and click handling through the passed lambdas.
 */
package cn.valretia.mallshr.page.client.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackVideoLay(
    isFullScreen: Boolean,
    isLandscape: Boolean,
    playerContent: @Composable () -> Unit,
    horBarContent: @Composable () -> Unit,
    verBarContent: @Composable () -> Unit,
    onVerCommentShow: () -> Unit,
    onVerVideoListShow: () -> Unit,
    horTabContent: @Composable () -> Unit,
    horListContent: @Composable () -> Unit
) {

    // Children of this Box overlap, so the later column sits on top of the player column.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        //视频播放器
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // With isFullScreen true and isLandscape false, the bar goes above the player; with
            // isFullScreen true and isLandscape true, only the player shows.
            if (isFullScreen && !isLandscape) {
                horBarContent()
            }
            playerContent()
            if (isFullScreen && !isLandscape) {
                horTabContent()
                horListContent()
            }
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.End
        ) {
            // When isFullScreen is true, this column stays empty, so nothing covers the player.
            if (!isFullScreen) {
                //竖屏状态栏
                verBarContent()
                // The weighted spacer takes the leftover height and pushes the buttons to the
                // bottom end, 120dp above the bottom edge.
                Box(modifier = Modifier.weight(1f))
                //竖屏评论和视频列表
                Column(
                    modifier = Modifier.padding(end = 12.dp, bottom = 120.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    //评论
                    CompTagIconVer(
                        icon = ThemeBase.icon.message,
                        title = "评论",
                        titleSize = ThemeBase.fontSize.little,
                        titleColor = ThemeBase.color.fontExtra,
                        onClick = { onVerCommentShow() }
                    )
                    //视频列表
                    CompTagIconVer(
                        icon = ThemeBase.icon.cate,
                        title = "列表",
                        titleSize = ThemeBase.fontSize.little,
                        titleColor = ThemeBase.color.fontExtra,
                        onClick = { onVerVideoListShow() }
                    )
                }
            }
        }
    }
}
