/*
 * Shows the player in Compose: PlayerBaseView adds a full-screen black TextureView only while
 * isShow is true, and the TextureView surface callbacks drive PlayerBaseState. When the inner view
 * leaves composition, its dispose effect releases the player.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PlayerBaseView(state: PlayerBaseState) {
    if (state.isShow) PlayerBaseViewInner(state = state)
}

/**
 * 基础播放器
 */
@Composable
fun PlayerBaseViewInner(state: PlayerBaseState) {
    // Keyed on Unit, so onEnd runs once, when this view leaves composition, for example after
    // isShow turns false.
    DisposableEffect(key1 = Unit) {
        onDispose { state.onEnd() }
    }
    val context = LocalContext.current
    AndroidView(factory = { inContext ->
        TextureView(inContext).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // Each new texture is wrapped in a new Surface and bound to the player.
                    state.onSetSurface(Surface(surface))
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    state.onSurfaceChanged()
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    state.onDelSurface()
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    return false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }, modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
    )
}
