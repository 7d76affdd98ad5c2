/*
 * Hosts a FrameLayout in Compose and passes it, with the Android context, to state.onStartPreview
 * as soon as the view is built, so the state can fill it with its own preview.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PusherLmView(state: PusherLmState) {
    if (state.isShow) {
        PusherLmViewInner(state)
    }
}

@Composable
fun PusherLmViewInner(state: PusherLmState) {
    DisposableEffect(Unit) {
        onDispose {
            // Runs when isShow turns off or the screen is left, ending the session.
            state.onEnd()
        }
    }
    AndroidView(
        factory = {
            FrameLayout(it).also { flView->
                state.onStartPreview(it, flView)
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Gray)
    )
}
