/*
 * Shows a media player screen driven by a CoreMediaPlayerStateNew. While it is on screen, a Timer
 * asks the state for the current time every second, and on leaving it stops the timer and calls
 * onOut. Once iniState is set, a media3 PlayerView is handed to the state, and an overlay routes
 * taps, seeks and replays to the state's methods. The full-screen and normal helpers pair window
 * calls with the ui flags, and back press in full screen restores normal.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView

import cn.valretia.mallshr.comp.layout.CompLayoutPlayer
import cn.valretia.mallshr.corecomp.win.AppWin
import cn.valretia.mallshr.corecomp.win.CoreWindState
import cn.valretia.mallshr.corecomp.win.rememberCoreWindState
import cn.valretia.mallshr.theme.ThemeBase

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

@Composable
fun CoreMediaPlayerNew(state: CoreMediaPlayerStateNew) {
    val wState = rememberCoreWindState()
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the timer starts once per entry into composition and keeps using the state
    // captured then.
    DisposableEffect(Unit) {
        // Poll the current playback position once per second
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread, so the poll is launched in the
                // composition's coroutine scope rather than called there.
                scope.launch {
                    state.onGetCurrentTime()
                }
            }
        }, 1000L, 1000L)
        onDispose {
            // Cancel before onOut so no further tick queues a poll after the state is told to
            // leave.
            timer.cancel()
            state.onOut()
        }
    }
    if (state.iniState) {
        // The flag is false only when horizontal and not full screen, e.g. isHor=true and
        // screenState=false gives false.
        CompLayoutPlayer(!state.ui.isHor || state.ui.screenState, state.param.ratio) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The factory runs once and gives the state its view; update is empty so
                // recomposition never touches it. The built-in controller is off because the
                // overlay draws its own controls.
                AndroidView(
                    factory = { context ->
                        val v = PlayerView(context)
                        state.onView(v)
                        v.useController = false
                        v
                    },
                    modifier = Modifier.fillMaxSize().background(ThemeBase.color.fillBlack),
                    update = {}
                )
                CoreMediaPlayerUiNew(
                    showBarBack = state.ui.barShow, showNav = state.ui.navShow, showPlayBtn = state.ui.playIconShow,
                    isHor = state.ui.isHor, currentTime = state.param.currentTime, totalTime = state.param.totalTime,
                    loadTime = state.param.loadTime, screenState = state.ui.screenState,
                    playStatus = state.playStatus,
                    onBarBack = { onSetScreenNormal(wState, state) },
                    onRefresh = { state.onRefresh() }, onPlay = { state.onContinue() },
                    onPause = { state.onPause() },
                    onDragEnd = { state.onSeekTo(it) }, onScreenFull = { onSetScreenFull(wState, state) },
                    onScreenNormal = { onSetScreenNormal(wState, state) },
                    onBox = {
                        if (state.isStart) {
                            // Taps are ignored until isStart is true. Each accepted tap resets
                            // judgeInt to 0.
                            state.judgeInt = 0
                            state.ui.onClickBox()
                        }
                    },
                    onReplay = {
                        state.onReplay()
                    }
                )
            }
        }
    }
    // The handler exists only in full screen, so a back press in normal mode gets the default
    // handling.
    if (state.ui.screenState) {
        BackHandler {
            onSetScreenNormal(wState, state)
        }
    }
}


/**
 * The bar is shown only if the nav is already visible.
 */
private fun onSetScreenFull(state: CoreWindState, playerState: CoreMediaPlayerStateNew) {
    state.onActiveDirection(AppWin.ActivityDirection.HorRotate)
    state.onSysHideType(AppWin.SysType.HideClickHide)
    state.onSysHide()
    playerState.ui.screenState = true
    if (playerState.ui.navShow) {
        playerState.ui.barShow = true
    }
}

/**
 * barShow is always cleared here, whatever navShow is.
 */
private fun onSetScreenNormal(state: CoreWindState, playerState: CoreMediaPlayerStateNew) {
    state.onSysShow()
    state.onActiveDirection(AppWin.ActivityDirection.Ver)
    playerState.ui.screenState = false
    playerState.ui.barShow = false
}

@Composable
fun rememberCoreMediaPlayerStateNew(): CoreMediaPlayerStateNew {
    // No keys, so one instance lives until this call leaves composition.
    return remember {
        CoreMediaPlayerStateNew()
    }
}
