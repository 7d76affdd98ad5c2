/*
 * Wraps live-view content in a Box whose layout is chosen by isFull. When isFull is false, the box
 * fills the parent. When it is true, the box is 120×180 dp and bordered, sits below the status
 * bar, and can be pinched and dragged. Zoom and pan accumulate in remembered state and are drawn
 * through graphicsLayer in both layouts.
 */
package cn.valretia.mallshr.plugsdk.alilive.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompLiveViewSmall(
    isFull: Boolean,
    content: @Composable () -> Unit = { CompLiveViewSmallChid() }
) {
    // These are not keyed on isFull, so scale and offset survive switching layouts and still apply
    // in the fill layout.
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // Zoom and pan are only applied while in full mode
    val state2 = rememberTransformableState(
        remember(isFull) {
            { zoomChange: Float, panChange: Offset, rotationChange: Float ->
                if (isFull){
                    // Zoom multiplies across gestures: starting from 1, a 1.5 pinch and then a 0.8
                    // pinch leave 1 × 1.5 × 0.8 = 1.2.
                    scale.floatValue *= zoomChange
                    offset.value += panChange
                }
            }
        }
    )
    Box(
        modifier= if(!isFull){
            Modifier
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offset.value.x,
                    translationY = offset.value.y,
                )
            .background(ThemeBase.color.border)
            .fillMaxSize()
        }else{
            // The transformable modifier is attached only in this branch, so gestures are received
            // only in this layout.
            Modifier
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offset.value.x,
                    translationY = offset.value.y,
                )
                .statusBarsPadding()
                .padding(end = 8.dp)
                .transformable(state2)
                .size(120.dp, 180.dp)
                .background(ThemeBase.color.fillBlack)
                .border(1.dp, ThemeBase.color.border)
        }
    ) {
        content()
    }
}
