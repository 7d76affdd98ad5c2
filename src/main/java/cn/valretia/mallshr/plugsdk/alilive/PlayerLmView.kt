/*
 * Shows the player's video in Compose only while the state's isShow flag is true, hosting a
 * FrameLayout that the state attaches as its play view.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PlayerLmView(state: PlayerLmState) {
    if (state.isShow) {
        PlayerLmViewInner(state)
    }
}

@Composable
fun PlayerLmViewInner(state: PlayerLmState) {
    // Keyed on Unit, so onEnd runs once, when the inner view leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            state.onEnd()
        }
    }
    val context = LocalContext.current
    // The factory runs once per created view, so the layout is attached when it is first built.
    AndroidView(factory = {
        FrameLayout(it).apply {
            state.onStartPreview(this)
        }
    }, modifier = Modifier
        .fillMaxSize()
        .background(Color.Red))
}
