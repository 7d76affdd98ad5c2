/*
 * Shows a full-screen media preview whenever the state's show flag is set: a horizontal pager over
 * the state's list draws each entry as a zoomable image or a playing video, with a back button and
 * page counter laid over it. Pinch zoom and single taps share one scale value, which only the
 * current page uses and which resets to 1 whenever the page changes. Double tapping an image
 * clears the show flag directly, while the back button and system back call the state's onClose
 * instead. Each video page builds its own player state and starts it once. rememberCoreMediaPreNew
 * keeps a single state object across recompositions.
 */
package cn.valretia.mallshr.corecomp.mediaPre

import android.content.res.Configuration
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.icon.CompIconClickRound
import cn.valretia.mallshr.comp.icon.CompIconLoad
import cn.valretia.mallshr.corecomp.mediaPlayer.CoreMediaPlayerNew
import cn.valretia.mallshr.corecomp.mediaPlayer.rememberCoreMediaPlayerStateNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.theme.ThemeBase
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

/**
 * 媒体预览
 */
@Composable
fun CoreMediaPreNew(
    // 状态
    state: CoreMediaPreStateNew
) {
    // Everything below, BackHandler included, exists only while show is true, so hiding the
    // preview discards the scale and pager state, and they start fresh the next time it opens.
    if (state.show) {
        val configuration = LocalConfiguration.current
        // Keyed on orientation so the derived value is rebuilt on rotation; it is false for
        // landscape and for an undefined orientation.
        val isPortrait by remember(configuration.orientation) {
            derivedStateOf {
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            }
        }

        // 缩放包裹
        var scale by remember { mutableFloatStateOf(1f) }
        // Each pinch multiplies the scale and clamps it to 1..4, so a scale of 3 pinched by 1.5
        // stops at 4 and can never shrink below the fitted size; pan and rotation are ignored.
        val stateScale = rememberTransformableState { zoomChange, _, _ ->
            scale = (scale * zoomChange).coerceIn(1f, 4f)
        }

        // 页面
        val pagerState = rememberPagerState(
            initialPage = state.index,
            pageCount = { state.list.size }
        )
        // 当发生了滑动，则缩放基础
        LaunchedEffect(pagerState.currentPage) {
            // Without this reset the shared scale would carry over, and the next page would open
            // already zoomed.
            scale = 1f
        }

        // 容器
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillBlack),
        ) {
            // 内容
            HorizontalPager(
                modifier = Modifier
                    .fillMaxSize()
                    .transformable(stateScale),
                state = pagerState
            ) { index ->
                when (state.list[index].type) {
                    // 图
                    DataMedia.Type.Image -> {
                        // maxWidth and maxHeight come from the surrounding BoxWithConstraints and
                        // are multiplied by scale inside the item; neighbouring pages get 1, so
                        // only the visible page is enlarged.
                        CoreMediaPreNewItemImage(
                            width = maxWidth,
                            height = maxHeight,
                            url = state.list[index].url,
                            scale = if(pagerState.currentPage == index) scale else 1f,
                            onTag = {
                                if (pagerState.currentPage == index) {
                                    // Toggles the zoom: any scale above 1, pinched or not, snaps
                                    // back to 1, otherwise it jumps to 2; taps reaching a page
                                    // that is not current change nothing.
                                    scale = if (scale > 1f) 1f else 2f
                                }
                            },
                            onDTag = { state.show = false },
                        )
                    }
                    // 视频
                    DataMedia.Type.Video -> {
                        // Videos get no scale or tap handling, so pinching over a video page does
                        // not change what is shown.
                        CoreMediaPreNewItemVideo(state.list[index].url)
                    }
                }
            }
        }

        // 固定元素展示
        Box {
            // The counter is one-based, so the first of five entries reads 1/5; the total follows
            // state.list.size through pageCount.
            CoreMediaPreBarNew(
                isPortrait,
                pagerState.currentPage + 1,
                pagerState.pageCount,
            ) { state.onClose() }
        }

        // 返回
        BackHandler { state.onClose() }
    }
}

// 图单项-内容
@Composable
fun CoreMediaPreNewItemImage(
    // 容器大小
    width: Dp,
    height: Dp,
    // 资源地址
    url: Any,
    // 缩放基准
    scale: Float,
    // 轻点
    onTag: () -> Unit,
    // 双点
    onDTag: () -> Unit,
) {
    val context = LocalContext.current
    // Size.ORIGINAL asks Coil for the full-resolution bitmap rather than one sized to the layout,
    // so an image zoomed to 4x is not upscaled from a small copy; url is handed to data unchanged.
    val painter = rememberAsyncImagePainter(
        model = ImageRequest
            .Builder(context)
            .data(url)
            .size(Size.ORIGINAL)
            .build()
    )

    // The two scroll modifiers let the enlarged inner box be panned: at scale 2 it is twice the
    // container in each direction, leaving one extra container width and height to scroll through.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .horizontalScroll(rememberScrollState())
    ) {
        // 放大缩小包裹（计算实时缩放后的大小）
        Box(
            modifier = Modifier
                .width(width * scale)
                .height(height * scale),
            contentAlignment = Alignment.Center
        ) {
            // 状态
            when (painter.state) {
                // 加载中
                is AsyncImagePainter.State.Loading -> {
                    // The inner box centers its content, so the spinner sits in the middle of the
                    // scaled area.
                    CompIconLoad(
                        color = ThemeBase.color.fontExtra
                    )
                }

                // 加载异常
                is AsyncImagePainter.State.Error -> {
                    CompIconBase(
                        icon = ThemeBase.icon.error,
                        color = ThemeBase.color.fontExtra
                    )
                }

                // 数据为空，同样为异常
                is AsyncImagePainter.State.Empty -> {
                    // An Empty state is drawn the same way as a failed load.
                    CompIconBase(
                        icon = ThemeBase.icon.error,
                        color = ThemeBase.color.fontExtra
                    )
                }
                // 正常显示
                else -> {
                    // Only a loaded image reacts to taps; the spinner and error icon ignore them.
                    // ContentScale.Fit keeps the whole image visible inside the scaled box.
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // Because a double tap is also being detected, onTap fires only
                                // after the double-tap timeout has passed without a second tap.
                                detectTapGestures(
                                    onTap = { onTag() },
                                    onDoubleTap = { onDTag() }
                                )
                            },
                        painter = painter,
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}

// 视频单项-内容
@Composable
fun CoreMediaPreNewItemVideo(
    // 资源地址
    url: Any
) {
    // 视频状态
    val context = LocalContext.current
    // Each video page owns its own player state, so pages do not share playback.
    val playState = rememberCoreMediaPlayerStateNew()
    LaunchedEffect(Unit) {
        // The player is initialised with the context before any start call; a url that is neither
        // a Uri nor a String leaves the player initialised but never started.
        playState.onInit(context)
        when (url) {
            is Uri -> playState.onStart(url)
            is String -> playState.onStart(url)
        }
    }

    // 内容容器
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The player fills nothing by itself here; the outer box centers it on the page.
        CoreMediaPlayerNew(playState)
    }
}

// 固定元素展示
@Composable
fun CoreMediaPreBarNew(
    // 是否竖向
    isPortrait: Boolean,
    // 当前
    current: Int = 0,
    // 总数
    total: Int = 0,
    // 返回
    onBack: () -> Unit
) {
    // 竖向
    if(isPortrait){
        // The bar is drawn only in portrait; in landscape this composable emits nothing.
        // statusBarsPadding keeps it below the status bar, and SpaceBetween pushes the counter to
        // the far end from the back button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .statusBarsPadding(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // 返回
            CompIconClickRound(
                resId = ThemeBase.icon.left,
                tint = ThemeBase.color.fontExtra,
                onClick = onBack
            )
            // 页码
            BasicText(
                text = buildAnnotatedString {
                    // 当前
                    withStyle(
                        SpanStyle(
                            color = ThemeBase.color.fontExtra,
                            fontSize = ThemeBase.fontSize.small
                        )
                    ) {
                        // Both parts use the same style, so with current 3 and total 8 the text
                        // reads 3/8 as one run.
                        append("$current/")
                    }
                    // 总数
                    withStyle(
                        SpanStyle(
                            color = ThemeBase.color.fontExtra,
                            fontSize = ThemeBase.fontSize.small
                        )
                    ) {
                        append(total.toString())
                    }
                }
            )
        }
    }
}

/**
 * remember has no keys, so the same state object lives as long as the caller's composition and
 * show, index and list survive recomposition.
 */
@Composable
fun rememberCoreMediaPreNew() = remember {
    CoreMediaPreStateNew()
}
