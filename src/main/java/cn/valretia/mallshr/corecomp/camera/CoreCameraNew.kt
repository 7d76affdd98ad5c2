/*
 * Shows a full-screen camera screen in Compose, driven by a mutable CoreCameraStateNew. It waits
 * for camera permission, then hosts a CameraX PreviewView, a top bar, a capture control row and a
 * short-lived thumbnail of the last captured media. The UI reads and writes state fields such as
 * show, isReady, screenRotation and uriShow directly, so the state object is shared between these
 * composables and its own camera methods. rememberCoreCameraNew creates that state once per
 * composition.
 */
package cn.valretia.mallshr.corecomp.camera

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import androidx.activity.compose.BackHandler
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.corecomp.permission.CorePerCameraUi
import cn.valretia.mallshr.corecomp.permission.rememberCorePerCamera
import cn.valretia.mallshr.theme.ThemeBase
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CoreCameraNewUi(state: CoreCameraStateNew, onClose: () -> Unit) {
    // Nothing composes while show is false, so closing through either back path removes this whole
    // subtree, which also disposes the orientation listener.
    if (state.show) {
        val perState = rememberCorePerCamera()
        // Both this permission callback and the start check below only ever set isReady to true;
        // nothing in this screen sets it back to false.
        CorePerCameraUi(state = perState) {
            state.isReady = true
        }

        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // A new listener object is built on every recomposition, but only the one captured by the
        // first run of the Unit-keyed effect below is enabled and later disabled.
        val orientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Device orientation maps to the opposite display rotation. For example, 90
                // degrees falls in 45..134 and gives ROTATION_270. Readings of 0..44 and 315..359
                // give ROTATION_0, as does ORIENTATION_UNKNOWN (-1) when the device lies flat.
                state.screenRotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
            }
        }
        DisposableEffect(Unit) {
            // When perState.onStart() returns true, the preview appears without waiting for the
            // permission UI callback above.
            coroutineScope.launch {
                if (perState.onStart()) {
                    state.isReady = true
                }
            }
            orientationEventListener.enable()
            onDispose {
                orientationEventListener.disable()
            }
        }
        // This effect restarts each time uriShow changes and hides the thumbnail 3000 ms after it
        // turns true. The delay runs in the composition-wide scope rather than the effect's own
        // scope, so a later change of uriShow does not cancel an earlier pending timer.
        LaunchedEffect(key1 = state.uriShow) {
            if (state.uriShow) {
                coroutineScope.launch {
                    delay(3000)
                    state.uriShow = false
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs once each time this AndroidView enters the composition, so onInit
            // receives a fresh PreviewView whenever isReady or show becomes true again.
            if (state.isReady) {
                AndroidView(
                    factory = {
                        val previewView = PreviewView(it)
                        state.onInit(previewView)
                        previewView
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeBase.color.fillBlack)
                )
            }

            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .statusBarsPadding()
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 32.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The bar's back button follows the same path as the system back handler: it sets
                // show to false, then calls onClose.
                CoreCameraCompBar(
                    showSwitch = state.isReady,
                    onBack = {
                        state.show = false
                        onClose()
                    },
                    onSwitch = {
                        state.onCameraSwitch()
                    }
                )

                // weight(1f) makes this box fill the space between the bar and the controls, which
                // pins the thumbnail to the bottom-end just above the control row.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(end = 20.dp, bottom = 20.dp),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    // The thumbnail appears only when uriShow is true and mediaUri is non-null.
                    if (state.uriShow) {
                        state.mediaUri?.let {
                            CoreCameraImageNew(
                                uri = it,
                                onClose = {
                                    state.uriShow = false
                                }
                            )
                        }
                    }
                }

                if (state.isReady) {

                    // recordType is passed in as mediaType and recordProcess as speed.
                    CoreCameraCompNav(
                        onStart = { state.onStart() },
                        onSwitchType = { state.onSwitchType(it) },
                        chooseType = state.chooseType,
                        mediaType = state.recordType,
                        speed = state.recordProcess,
                    )
                }
            }
        }

        BackHandler {
            state.show = false
            onClose()
        }
    }
}

/**
 * Draws a 110 dp thumbnail of the given uri with a close icon at its top-end corner. The image is
 * requested at a 190x190 target size on both API branches.
 */
@Composable
fun CoreCameraImageNew(
    uri: Uri,
    context: Context = LocalContext.current,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
            .size(110.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        // On API 29 and later, loadThumbnail runs synchronously during composition and is not
        // remembered, so it runs again on every recomposition. An IOException leaves bitmap null,
        // and then only the close icon is drawn.
        if (Build.VERSION.SDK_INT >= 29) {
            var bitmap: Bitmap? = null
            try {
                bitmap = context.contentResolver.loadThumbnail(
                    uri,
                    Size(190,190),
                    null
                )
            } catch (e: IOException) {
            }
            bitmap?.let {
                Image(
                    modifier = Modifier.fillMaxSize(),
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        } else {
            // Below API 29, Coil loads the uri asynchronously, and the painter stays empty until
            // the image arrives.
            val painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(context)
                    .data(uri)
                    .size(190,190)
                    .build(),
                contentScale = ContentScale.Crop,
            )
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painter,
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }

        CompIconClick(
            icon = ThemeBase.icon.close,
            onClick = onClose
        )
    }
}

/**
 * remember has no keys, so the state is created with the context and lifecycle owner from the
 * first composition. Later changes to either argument do not recreate it.
 */
@Composable
fun rememberCoreCameraNew(
    context: Context = LocalContext.current,
    owner: LifecycleOwner = LocalLifecycleOwner.current
): CoreCameraStateNew {
    return remember {
        CoreCameraStateNew(context, owner)
    }
}
