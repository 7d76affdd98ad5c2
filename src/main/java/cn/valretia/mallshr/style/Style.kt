/*
 * Modifier extensions that make an element tappable without the default ripple and give their own
 * press feedback instead: dimming, a background color swap or none. Each click variant builds its
 * interaction source inside composed with remember, so press state belongs to that call site and
 * survives recomposition. It also records inspector info, which only tooling reads. A separate
 * extension hides the soft keyboard when the element is pressed.
 */
package cn.valretia.mallshr.style

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role

/**
 * Press feedback is done through alpha, which is 0.7 while a press is held and 1 otherwise.
 */
@Composable
fun Modifier.styleClickable(onClick: () -> Unit): Modifier =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "styleClickable"
            properties["enabled"] = true
            properties["onClickLabel"] = ""
            properties["role"] = Role.Button
            properties["onClick"] = onClick
        }
    ) {
        // The same source must be kept across recompositions, because clickable reports presses
        // into it and collectIsPressedAsState reads them back.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState() // 获取是否按下状态

        // The alpha is chained after clickable, so the whole element dims while pressed rather
        // than showing a ripple.
        this.clickable(
            interactionSource = interactionSource,
            indication = null, // 禁用默认 Ripple
            onClick = onClick
        ).then(
            Modifier.alpha(if (isPressed) 0.7f else 1f) // 根据状态动态调整 alpha
        )
    }







/**
 * Collects no pressed state, so a tap runs onClick with no visual feedback at all.
 */
fun Modifier.styleClick(onClick: () -> Unit): Modifier =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "styleClick"
            properties["enabled"] = true
            properties["onClickLabel"] = ""
            properties["role"] = Role.Button
            properties["onClick"] = onClick
        }
    ) {
        val interactionSource = remember { MutableInteractionSource() }

        this.clickable(
            interactionSource = interactionSource,
            indication = null, // 禁用默认 Ripple
            onClick = onClick
        )
    }








/**
 * The background is placed ahead of clickable in the chain and switches to hoverColor only while a
 * press is held, so hovering without pressing leaves fillColor.
 */
fun Modifier.styleClick(fillColor : Color, hoverColor : Color, onClick: () -> Unit): Modifier =
    composed(
        inspectorInfo = debugInspectorInfo {
            name = "styleClick"
            properties["enabled"] = true
            properties["onClickLabel"] = ""
            properties["role"] = Role.Button
            properties["onClick"] = onClick
        }
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState() // 获取是否按下状态

        this.background(if (isPressed) hoverColor else fillColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // 禁用默认 Ripple
                onClick = onClick
            )


    }




/**
 * Because onPress runs as soon as a finger goes down, the keyboard hides on any touch in the
 * element, whether or not a tap completes. A null controller makes it a no-op.
 */
fun Modifier.styleHiddenKeyboard(keyboardController: SoftwareKeyboardController?) =
    this.pointerInput(Unit) {
        detectTapGestures(onPress = {
            keyboardController?.hide()
        })
    }
