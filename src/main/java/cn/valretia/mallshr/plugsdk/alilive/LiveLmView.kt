/*
 * Lays out the co-streaming screen. The player view fills the area, and the pusher preview sits
 * top-right inside a small container that receives whether lmStatus is Ing. A blue label prints
 * the current status.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.plugsdk.alilive.comp.CompLiveViewSmall

@Composable
fun LiveLmView(
    state: LiveLmState
){
    // derivedStateOf recomputes only when lmStatus changes, so readers of isIng recompose only
    // when the Ing result flips.
    val isIng by remember { derivedStateOf { state.lmStatus == LmStatus.Ing } }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ){
        PlayerLmView(state = state.playerLm)
        CompLiveViewSmall(isIng) {
            PusherLmView(state = state.pusherLm)
        }
        CompTextBase(text = "==>${state.lmStatus}=========", color = Color.Blue)
    }
}
