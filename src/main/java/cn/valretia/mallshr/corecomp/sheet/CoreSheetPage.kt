/*
 * Shows content as a full-screen page on the themed background that slides in from the right edge
 * and back out over 600 ms as visible changes. The page never hides itself: back presses call
 * onClose, and the caller must then set visible to false.
 */
package cn.valretia.mallshr.corecomp.sheet

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CoreSheetPage(
    visible: Boolean = false,
    onClose: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Each offset lambda receives the full width, so the page starts and ends exactly one width
    // past the right edge.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(animationSpec = tween(600), initialOffsetX = { it }),
        exit = slideOutHorizontally(animationSpec = tween(600), targetOffsetX = { it }),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillBackground)
                // Swallows clicks so they don't reach the content underneath the sheet
                .styleClick {},
            contentAlignment = Alignment.TopStart
        ) {
            content()

            // This handler exists only while the content is composed, which includes the exit
            // slide.
            BackHandler {
                onClose()
            }
        }
    }
}
