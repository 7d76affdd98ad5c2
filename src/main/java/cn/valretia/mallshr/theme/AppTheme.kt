/*
 * Chooses the dark or light palette from the system setting, writes it to ThemeBase.color, then
 * shows content in a full-screen box filled with that palette's background.
 */
package cn.valretia.mallshr.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    // This assignment must come before the Box below, which reads ThemeBase.color.
    if (isSystemInDarkTheme()) {
        ThemeBase.color = darkerColor
    } else {
        ThemeBase.color = lightColor
    }
    // The background resolves to 0xFFF7F7F7 in light mode and 0xFF303133 in dark mode.
    Box(Modifier.fillMaxSize().background(ThemeBase.color.fillBackground), contentAlignment = Alignment.TopStart) {
        content()
    }
}
