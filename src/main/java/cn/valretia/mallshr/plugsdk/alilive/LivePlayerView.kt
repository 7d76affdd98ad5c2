/*
 * Renders a player screen that keeps the display awake while it is shown. Centered overlays appear
 * in order: a loading icon while the observer reports loading, then the observer's error text,
 * then the state's own error text, each only when non-empty.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.view.WindowManager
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
import cn.valretia.mallshr.tool.ToolWin

@Composable
fun LivePlayerView(
    state: LivePlayerState
){
    val context = LocalContext.current
    // Keyed on Unit, so the flag is added once on entering composition; on disposal onLeave runs
    // first, then the flag is cleared so the window stops staying awake.
    DisposableEffect(Unit) {
        // The safe call skips adding the flag when no window is obtained from the context.
        ToolWin.run { context.getWindow() }?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            state.onLeave()
            ToolWin.run { context.getWindow() }?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ){
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){
            if(state.obs.loading) {
                CompIconLoad()
            }
            if(state.obs.errorMsg.isNotEmpty()) {
                CompTextBase(text = state.obs.errorMsg, color = ThemeBase.color.fillExtra)
            }
            if(state.errorMsg.isNotEmpty()) {
                CompTextBase(text = state.errorMsg, color = ThemeBase.color.fillExtra)
            }
        }
    }


}
