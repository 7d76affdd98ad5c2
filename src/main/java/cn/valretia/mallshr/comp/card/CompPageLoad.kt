/*
 * Draws the footer or placeholder of a paged list, choosing one composable from the flags of a
 * PageState. With isStart set, it fills a 300dp area with a login prompt, a spinner or an
 * empty-list refresh prompt, checked in that order. Otherwise it shows either the end marker or a
 * 60dp footer whose LaunchedEffect calls onLoading when it enters composition. CompPageLoadRound
 * supplies the spinning arc used both in the placeholder and in the loading row.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompPageLoad(
    pageState: PageState,
    onLoading: () -> Unit,
    onRefresh: () -> Unit,
    onLogin: () -> Unit = {},
) {
    // The login flag wins over loading, so a page that is both flagged shows the login prompt and
    // never the spinner.
    if (pageState.isStart) {
        if (pageState.login) {
            CompPageLoadLogin(onLogin)
        } else if (pageState.loading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                contentAlignment = Alignment.Center
            ) {
                CompPageLoadRound()
            }
        } else {
            // Reached when isStart is set and neither login nor loading is set, so tapping the
            // prompt calls onRefresh rather than onLoading.
            CompPageLoadNoList(onRefresh)
        }

    } else {
        if (pageState.end) {
            CompPageLoadNoMore()
        } else {
            // While loading, the spinner row sits above the footer, and the footer stays in place
            // at zero alpha, so the list end grows by 60dp instead of shifting.
            if (pageState.loading) CompPageLoadIng()//显示加载中
            CompPageLoadBase(pageState.loading) {
                // Skipping the call while a load is running keeps a second request for the same
                // page from being sent.
                if (!pageState.loading) {//如果没有在加载中 才去请求
                    println("加载加载")
                    onLoading()
                }//请求下一页
            }
        }
    }
}


/**
 * A 40dp blank box that calls onLoading once each time it enters composition. The effect is keyed
 * on Unit, so later recompositions do not call it again.
 */
@Composable
fun CompPageLoadEmpty(onLoading: () -> Unit) {
    //进入组合时触发页面请求
    LaunchedEffect(Unit) {
        onLoading()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)

    ) {}
}


//未登录
@Composable
fun CompPageLoadLogin(onLogin: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .styleClickable(onLogin),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CompIconBase(
                icon = ThemeBase.icon.user,
                color = ThemeBase.color.fontSecondary,
            )
            CompTextBase(
                text = "未登陆,点击登陆",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )
        }
    }
}

@Composable
fun CompPageLoadIng() {
    Box(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CompPageLoadRound()
            CompTextBase(
                text = "加载中",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )

        }
    }
}


/**
 * 列表满了 没有更多了
 */
@Composable
fun CompPageLoadNoMore() {
    // Shown only when end is set. It has no effect and no click, so no further loading is
    // triggered from it.
    Box(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        CompTextBase(text = "没有更多了", fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fillDarker)
    }
}

//底部
@Composable
fun CompPageLoadBase(
    loading: Boolean,
    onLoading: () -> Unit
) {
    //进入组合时触发页面请求
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs only when the footer enters composition, not on each
        // recomposition while it stays shown.
        onLoading()
    }
    // Alpha changes only the look, so the 60dp height is kept whether loading is true or false.
    Box(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
            .alpha(
                if (loading)
                    0f
                else
                    1f
            ),
        contentAlignment = Alignment.Center
    ) {

        CompTextBase(text = "已加载", fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fillDarker)
    }
}


//没有任何数据
@Composable
fun CompPageLoadNoList(onRefresh: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),

        contentAlignment = Alignment.Center
    ) {
        // The whole 300dp area is clickable, not only the icon and text.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .styleClickable(onRefresh),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CompIconBase(
                icon = ThemeBase.icon.news,
                color = ThemeBase.color.fontSecondary,
            )
            CompTextBase(
                text = "无记录,点击刷新",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )
        }
    }
}

@Composable
fun CompPageLoadRound() {
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    // Goes linearly from 0 to 360 degrees in 500ms and then jumps back to 0, so the arc turns
    // twice per second. The converter wraps the Float in AnimationVector1D and reads it back out.
    val angle by infiniteTransition.animateValue(
        initialValue = 0f,
        targetValue = 360f,
        typeConverter = TwoWayConverter({ AnimationVector1D(it) }, { it.value }),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), label = "load"
    )
    // The rotate modifier turns the whole 16dp canvas about its centre, so the arc itself is drawn
    // at a fixed start angle.
    Canvas(
        modifier = Modifier
            .size(16.dp)
            .rotate(angle)
    ) {
        // Sweeping 270 of 360 degrees leaves a 90-degree gap that makes the turning visible.
        // Stroke(4f) is in pixels, so its width does not scale with the 16dp size.
        drawArc(
            color = ThemeBase.color.fillDarker,
            startAngle = 0f,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(4f)
        )
    }


}
