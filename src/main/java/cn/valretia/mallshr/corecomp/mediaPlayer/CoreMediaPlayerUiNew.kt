/*
 * Draws a video player's control overlay in Compose: a top back bar, a centre area for the
 * loading, error, finished or play/pause state, and a bottom bar with time text, a seek track and
 * a full-screen toggle. The caller owns all playback state and passes it in on each composition,
 * and this code only reports taps and seeks back through callbacks. The seek track keeps its own
 * drag flags and a pixel offset, and while a drag is active the thumb is placed from a start
 * position cached in a top-level variable. When the drag ends, the offset becomes a signed
 * fraction of the track width, is handed to onDragEnd, and is reset. Three composed modifiers turn
 * times into fill fractions and pick the system bar padding.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.icon.CompIconLoad
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stacks three bands vertically, with the middle band taking all remaining height. When a bar is
 * hidden, a 40dp empty box holds its place.
 */
@Composable
fun CoreMediaPlayerUiNew(
    showBarBack: Boolean,//显示头部导航，包含返回
    showNav: Boolean,//显示底部导航
    showPlayBtn: Boolean,//显示播放按钮
    isHor: Boolean,//是否横屏
    currentTime: Long,//当前时长
    totalTime: Long,//总时长
    loadTime: Long,//缓冲时长
    screenState: Boolean,//是否正在全屏状态
    playStatus: CoreMediaDataPlayStatus,//当前状态

    onBarBack: () -> Unit,//返回顶部导航
    onRefresh: () -> Unit,//刷新
    onPlay: () -> Unit,//播放
    onPause: () -> Unit,//暂停
    onDragEnd: (Float) -> Unit,//拖动完成
    onScreenFull: () -> Unit,//全屏显示
    onScreenNormal: () -> Unit,//正常模式
    onBox: () -> Unit,//屏幕点击行为
    onReplay: () -> Unit,//重播行为
) {
    // Which system bar insets are padded depends on orientation and full-screen state; see
    // myPlayNavBarModifier.
    val uiModifier = Modifier
        .myPlayNavBarModifier(isHor,screenState)

    Column(
        modifier = uiModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //顶部导航
        if (showBarBack) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
            ) {
                //返回
                CompIconClick(
                    icon = ThemeBase.icon.left,
                    tint = ThemeBase.color.fontExtra,
                    onClick = onBarBack
                )
            }
        }else{
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
            )
        }

        //中部播放区
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .styleClick(onBox),
            contentAlignment = Alignment.Center
        ) {

            //加载中状态
            if(playStatus == CoreMediaDataPlayStatus.Loading)CoreMediaPlayerUiLoad()
            //错误状态
            if(playStatus == CoreMediaDataPlayStatus.Error)CoreMediaPlayerUiError(onRefresh)
            //播放完成状态
            if(playStatus == CoreMediaDataPlayStatus.Over)CoreMediaPlayerUiOver(onReplay)
            //播放按钮
            if (showPlayBtn){
                // The play icon shows only for Stop and the pause icon only for Ing. In Loading,
                // Error and Over no button is drawn even when showPlayBtn is true. Because
                // playStatus holds a single value, at most one centre widget is visible at a time.
                if (playStatus == CoreMediaDataPlayStatus.Stop) {
                    //启动
                    CompIconClick(
                        icon = ThemeBase.icon.play,
                        tint = ThemeBase.color.fontExtra,
                        onClick = onPlay
                    )
                }

                //播放状态
                if (playStatus == CoreMediaDataPlayStatus.Ing) {
                    //停止
                    CompIconClick(
                        icon = ThemeBase.icon.stop,
                        tint = ThemeBase.color.fontExtra,
                        onClick = onPause
                    )
                }
            }
        }

        //底部导航
        if (showNav) {
            // isHor is passed as showScreenIcon, so the full-screen toggle appears only in
            // horizontal mode.
            CoreMediaPlayerNavNew(
                showScreenIcon = isHor,
                currentTime = currentTime,
                totalTime = totalTime,
                loadTime = loadTime,
                isFullScreen = screenState,
                onDragEnd = onDragEnd,
                onScreenFull = onScreenFull,
                onScreenNormal = onScreenNormal
            )
        }else{
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * The whole row is clickable, text included, and tapping it calls onRefresh.
 */
@Composable
fun CoreMediaPlayerUiError(onRefresh: () -> Unit){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier
            .height(40.dp)
            .styleClickable(onRefresh)
    ) {
        CompIconBase(16.dp, ThemeBase.icon.refresh, color = ThemeBase.color.fillExtra)
        CompTextBase(text = "错误",fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fillExtra)
    }
}

/**
 * Same layout as the error widget; the main composable passes its onReplay callback in as
 * onRefresh.
 */
@Composable
fun CoreMediaPlayerUiOver(onRefresh: () -> Unit){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier
            .height(40.dp)
            .styleClickable(onRefresh)
    ) {
        CompIconBase(16.dp, ThemeBase.icon.refresh, color = ThemeBase.color.fillExtra)
        CompTextBase(text = "再次播放",fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fillExtra)
    }
}

/**
 * Shows a spinner and text only; unlike the error and finished widgets, this row has no click
 * handler.
 */
@Composable
fun CoreMediaPlayerUiLoad(){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier
            .height(40.dp)
    ) {
        CompIconLoad(strokeWidth = 4f)
        CompTextBase(text = "加载中",fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fillExtra)
    }
}

/**
 * Pixel x position of the thumb captured when a drag begins; only myPlayProcessModifier reads or
 * writes it. A value of 0 means nothing has been captured yet. It is a single top-level value
 * rather than remembered state, so every nav bar instance in the process sees the same value.
 */
private var dragIniValue: Float = 0f

/**
 * 底部导航
 */
@Composable
fun CoreMediaPlayerNavNew(
    showScreenIcon: Boolean,//是否显示全屏图标
    currentTime: Long,//当前时长
    totalTime: Long,//总时长
    loadTime: Long,//缓冲时长
    isFullScreen: Boolean,//是否全屏
    onDragEnd:(Float) -> Unit,//拖动结束
    onScreenFull:() -> Unit,//全屏
    onScreenNormal:() -> Unit,//正常屏幕
) {
    // Set to true by onDragStarted and back to false by onDragStopped. While true, the thumb
    // follows the finger instead of currentTime.
    val dragState = remember {
        mutableStateOf(false)
    }

    // Starts true; only the coroutine launched after release sets it to false, and then only for a
    // short window.
    val isDrag = remember {
        mutableStateOf(true)
    }

    //水平拖动偏移量
    val offsetX = remember { mutableFloatStateOf(0f) }

    //导航区域
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        //文字进度
        CompTextBase(
            text = "${ToolMath.toTimeMinute(currentTime)} / ${ToolMath.toTimeMinute(totalTime)}",
            fontSize = ThemeBase.fontSize.little,
            color = ThemeBase.color.fontExtra
        )

        BoxWithConstraints(
            Modifier.weight(1f)
        ) {
            // Measured in pixels, the same unit as the drag deltas, so offsetX divided by width
            // gives a fraction of the track.
            val width = constraints.maxWidth
            // maxWidth is in dp, so this is the 8dp thumb width as a fraction of the track width.
            // For example, a 200dp track gives 0.04, which keeps the progress row at least as wide
            // as its thumb.
            val ratio = 8f / maxWidth.value //最小拖动比例

            val modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .draggable(
                    state = rememberDraggableState {
                        println("拖动值：$it")

                        //更新变量
                        if (dragState.value) {
                            // Deltas add up only while a drag is active and the post-release gate
                            // is open. offsetX therefore holds the signed pixel distance moved
                            // since the drag started.
                            if(isDrag.value){
                                offsetX.floatValue += it
                            }
                        }
                    },
                    //方向
                    orientation = Orientation.Horizontal,
                    //开始拖动
                    onDragStarted = {
                        dragState.value = true
                    },
                    //结束拖动
                    onDragStopped = {
                        dragState.value = false

                        //计算拖动长度
                        val result = (offsetX.floatValue / width).coerceIn(-1f, 1f)
                        offsetX.floatValue = 0f
                        //加延时处理
                        launch {
                            // For 250 ms after release, new deltas are dropped so they cannot
                            // build up on the offset that was just reset. onDragEnd runs at once
                            // without waiting for this delay. It gets the dragged distance over
                            // the track width, clamped to -1..1, so a drag to the left seeks back.
                            isDrag.value = false
                            delay(250L)
                            isDrag.value = true
                        }

                        onDragEnd(result)
                    },
                )

            // The three children all start at the left edge and are drawn in order: the full
            // background line, then the buffered part, then the progress row, each covering the
            // one before it.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.CenterStart
            ) {
                //底部背景
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .background(ThemeBase.color.fillDarker)
                )

                //已缓冲进度
                Box(
                    Modifier
                        .myPlayLoadModifier(loadTime, totalTime)
                        .height(2.dp)
                        .background(ThemeBase.color.fillBase)
                )

                //当前进度和开关
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .myPlayProcessModifier(
                            dragState = dragState.value,
                            currentTime = currentTime,
                            totalTime = totalTime,
                            dragValue = offsetX.floatValue,
                            maxValue = width,
                            minV = ratio
                        )
                        .height(28.dp)
                ) {
                    // The played line takes whatever width the progress row has left after the
                    // thumb.
                    Box(
                        Modifier
                            .weight(1f)
                            .height(2.dp)
                            .background(ThemeBase.color.fillBtn)
                    )

                    // The thumb sits at the right end of the progress row, so its right edge marks
                    // the current or dragged position.
                    Box(
                        Modifier
                            .width(8.dp)
                            .height(12.dp)
                            .background(ThemeBase.color.fillBtn)
                    )
                }
            }
        }

        //全屏显示
        if (showScreenIcon) {
            // The icon reflects the current mode, and tapping it requests the other mode.
            val icon = if (isFullScreen) {
                //正常屏幕切换
                ThemeBase.icon.screenFullState
            } else {
                //全屏切换
                ThemeBase.icon.screenFull
            }

            //切换全屏
            CompIconClick(
                icon = icon,
                tint = ThemeBase.color.fontExtra
            ) {
                // Only the callback is called here. isFullScreen changes only when the caller
                // passes a new value in.
                if (isFullScreen) {
                    onScreenNormal()
                } else {
                    //全屏
                    onScreenFull()
                }
            }
        } else {
            // A 1dp placeholder stands in for the toggle when it is hidden.
            Box(
                modifier = Modifier
                    .size(1.dp)
            )
        }
    }
}

/**
 * Returns a fillMaxWidth fraction for the progress row, taken from currentTime/totalTime when idle
 * and from the drag start plus offset while dragging. The result is clamped to minV..1 so the
 * thumb never shrinks below its own width.
 */
fun Modifier.myPlayProcessModifier(
    dragState: Boolean,
    currentTime: Long,
    totalTime: Long,
    dragValue: Float,
    maxValue: Int,
    minV: Float
): Modifier {
    return composed(
        inspectorInfo = debugInspectorInfo {
            name = "myPlayProcessModifier"
            properties["dragState"] = dragState
            properties["currentTime"] = currentTime
            properties["totalTime"] = totalTime
            properties["dragValue"] = dragValue
            properties["maxValue"] = maxValue
            properties["minV"] = minV
        }
    ) {
        //计算真实大小
        val realMaxValue = if(totalTime < 1)1L else totalTime

        if(dragState){ //拖动状态
            if(dragIniValue == 0f){
                // The start position is captured once, on the first pass after dragState turns
                // true. Example: with a 1000px track and currentTime 30 of totalTime 120, this
                // stores 0.25 × 1000 = 250px.
                dragIniValue = (currentTime.toFloat() / realMaxValue).coerceIn(0f, 1f) * maxValue
            }
        }else{ //非拖动状态
            // Clearing the value after a drag makes the next drag capture a fresh start position.
            if(dragIniValue != 0f){
                dragIniValue = 0f
            }
        }

        //实际坐标
        val ddValue = if (dragState) {
            ((dragValue + dragIniValue) / maxValue).coerceIn(minV, 1f)
        }else{
            (currentTime.toFloat() / realMaxValue).coerceIn(minV, 1f)
        }

        Modifier.fillMaxWidth(ddValue)
    }
}

/**
 * Returns a fillMaxWidth fraction for the buffered bar, equal to currentValue over maxValue and
 * clamped to 0..1.
 */
fun Modifier.myPlayLoadModifier(
    currentValue: Long,
    maxValue:Long
): Modifier {
    return composed(
        inspectorInfo = debugInspectorInfo {
            name = "myPlayLoadModifier"
            properties["currentValue"] = currentValue
            properties["maxValue"] = maxValue
        }
    ) {
        //总时长未知时避免 0/0
        val realMaxValue = if(maxValue < 1)1L else maxValue

        // Example: a loadTime of 60000 with a total of 120000 gives 0.5, half the track. A load
        // value past the total still fills no more than the full width.
        val ddValue = (currentValue.toFloat()/realMaxValue).coerceIn(0f,1f)

        Modifier.fillMaxWidth(ddValue)
    }
}

/**
 * Always pads for the status bar. It also pads for the navigation bar in vertical mode, and in
 * horizontal mode only while full-screen.
 */
fun Modifier.myPlayNavBarModifier(
    isHor: Boolean,
    screenState: Boolean
): Modifier {
    return composed(
        inspectorInfo = debugInspectorInfo {
            name = "myPlayNavBarModifier"
            properties["isHor"] = isHor
            properties["screenState"] = screenState
        }
    ) {
        if(isHor){
            //横屏 全屏状态
            if(screenState){
                Modifier.statusBarsPadding()
                    .navigationBarsPadding()
            }else{
                //横屏 非全屏状态
                Modifier.statusBarsPadding()
            }
        }else{
            //竖屏
            Modifier.statusBarsPadding().navigationBarsPadding()
        }
    }
}
