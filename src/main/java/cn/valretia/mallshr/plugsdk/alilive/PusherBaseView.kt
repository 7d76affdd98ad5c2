/*
 * Shows a live-push camera preview inside Compose by hosting an Android SurfaceView. Preview
 * begins from the surface callback once the surface exists. The session ends through state.onEnd
 * either when the surface is destroyed or when the inner composable leaves composition.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PusherBaseView(state: PusherBaseState) {
    // Turning isShow off drops the inner composable, which runs its dispose block and ends the
    // session.
    if (state.isShow) {
        PusherBaseViewInner(state)
    }
}

@Composable
fun PusherBaseViewInner(state: PusherBaseState) {
    DisposableEffect(Unit) {
        onDispose {
            state.onEnd()
        }
    }
    val context = LocalContext.current
    AndroidView(
        factory = {
            val sfPusherView = SurfaceView(it)
            sfPusherView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    // Preview starts only here, after the surface has been created, and gets the
                    // SurfaceView itself to draw into.
                    state.onStartPreview(sfPusherView)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    println("尺寸变化")
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    println("======>界面被销毁")
                    state.onEnd()
                }
            })
            sfPusherView
        },
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Blue)
    )
}
