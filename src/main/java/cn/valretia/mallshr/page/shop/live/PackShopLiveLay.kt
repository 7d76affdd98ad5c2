/*
 * Builds a live-shop screen by stacking caller-supplied composable slots in a full-screen Box over
 * a vertical gradient. It also provides a video container that becomes a small window the user can
 * drag and zoom during a co-stream. Later children draw over earlier ones: the video sits at the
 * back, then a column with the header, the toast, and the message box and nav pushed to the
 * bottom. After that comes a stack aligned to the bottom end, and last the full panels. When
 * isFullScreen is true, only the video, header, toast and apply slots stay.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Each slot is placed only by position and by the isFullScreen check, so what shows inside each
 * slot is up to the caller.
 */
@Composable
fun PackShopLiveLay(
    isFullScreen:Boolean,
    //小窗口：直播视频
    liveContent: @Composable () -> Unit,
    //小窗口：消息框
    messContent: @Composable () -> Unit,

    //界面信息：顶部信息栏
    shopContent: @Composable () -> Unit,
    toastContent: @Composable () -> Unit,
    navContent: @Composable () -> Unit,

    //板块功能：商品列表
    goodsContent: @Composable () -> Unit,
    //直播状态: 申请表格 列表 查看情况
    lmApplyContent: @Composable () -> Unit,
    lmApplyListContent: @Composable () -> Unit,
    lmStatusContent: @Composable () -> Unit,
    //商品简介
    goodsInfoContent: @Composable () -> Unit,
    //设置
    setContent: @Composable () -> Unit,
    messFormContent: @Composable () -> Unit,
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    ThemeBase.color.fillDarker,
                    ThemeBase.color.fillBtn,
                    ThemeBase.color.fillDarker,
                    ThemeBase.color.fillBase
                )
            )
        )
    ) {
        //小窗口直播视频 铺满整个屏幕 之后是悬浮窗口
        liveContent()
        //1. Column
        Column {
            shopContent()
            toastContent()
            // In the Column, weight(1f) takes all the height that is left, so the message box and
            // nav are pushed to the bottom edge. Without it they would sit right under the toast.
            Box(modifier = Modifier.weight(1f))
            //全屏时消除消息框
            if(!isFullScreen){
                // The message area is capped at 320dp tall and 60% of the width, which leaves the
                // right side free for the stack aligned to the bottom end.
                Box(modifier = Modifier
                    .height(320.dp)
                    .fillMaxWidth(0.6f)
                ){
                    messContent()
                }
                navContent()
            }
        }
        //2. Box
        Box(
            contentAlignment =Alignment.BottomEnd,
            modifier = Modifier
                .fillMaxSize()
                .padding(end = 20. dp, bottom = 120. dp)
        ){
            if(!isFullScreen){
                goodsInfoContent()
                lmStatusContent()
            }
            // The apply slot is outside the isFullScreen check, so it stays visible in full screen
            // too.
            lmApplyContent()
        }
        // These slots come last in the Box, so they draw above everything else.
        if(!isFullScreen){
            goodsContent()
            lmApplyListContent()
            setContent()
            messFormContent()
        }
    }
}

//连麦中时为可拖动缩放的小窗口，否则铺满
@Composable
fun CompShopLiveViewSmall(
    lmStatus: DatumLive.LmStatus,
    content: @Composable () -> Unit = {}
) {
    // Scale compounds by multiplying: two pinches of 1.5 give 2.25.
    var scale          by remember { mutableFloatStateOf(1f) }
    // Pan changes add up: drags of (10,0) and then (5,5) give an offset of (15,5).
    var offset         by remember { mutableStateOf(Offset.Zero)}
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        scale  *= zoomChange
        offset += panChange
    }

    Box(
        modifier = when (lmStatus) {
            // graphicsLayer comes first, so the scale and shift apply to the whole window,
            // including its border and background. The remembered scale and offset stay when the
            // status leaves Ing.
            DatumLive.LmStatus.Ing  -> Modifier
                .graphicsLayer(
                    scaleX = scale, scaleY = scale,
                    translationX = offset.x, translationY = offset.y,
                )
                .statusBarsPadding()
                .padding(end = 8.dp, )
                .transformable(state = transformState)
                .size(width  = 120.dp, height = 180.dp)
                .background(color = ThemeBase.color.fillBlack)
                .border(width = 1.dp, color = ThemeBase.color.border)

            else                -> Modifier.fillMaxSize()
        },
    ) {
        content()
    }
}
