/*
 * Draws a full-screen, centred overlay for a LivePusherState and calls its onLeave once the view
 * leaves composition. A spinner shows while obs.loading is true. Error text from the observer and
 * from the state itself are checked separately. Both can appear at once, layered in the same Box.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import cn.valretia.mallshr.comp.icon.CompIconLoad
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun LivePusherView(
    state: LivePusherState
) {
    val context = LocalContext.current
    // The Unit key means the effect is set up once, and onDispose runs only when this composable
    // leaves composition, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            state.onLeave()
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            if (state.obs.loading) {
                CompIconLoad()
            }
            if (state.obs.errorMsg.isNotEmpty()) {
                CompTextBase(
                    text = state.obs.errorMsg,
                    color = ThemeBase.color.fillExtra
                )
            }
            // This is independent of the observer's error above, so a non-empty message in both
            // places draws two overlapping texts.
            if (state.errorMsg.isNotEmpty()) {
                CompTextBase(
                    text = state.errorMsg,
                    color = ThemeBase.color.fillExtra
                )
            }
        }
    }
}
