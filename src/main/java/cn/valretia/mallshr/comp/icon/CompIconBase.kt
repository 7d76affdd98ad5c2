/*
 * Draws a drawable resource as a fixed-size square icon, optionally tinted, and marks it as an
 * image for accessibility. The painter is applied through a modifier on an empty Box, so the icon
 * has no child content of its own.
 */
package cn.valretia.mallshr.comp.icon

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 基础组件-图标
 */
@Composable
fun CompIconBase(size: Dp = 16.dp, icon: Int, contentDescription: String = "icon", color: Color = ThemeBase.color.fontPlaceholder) {
    // Loads the painter from the resource id, so icon must name a drawable resource.
    val paint = painterResource(icon)
    // An unspecified tint keeps the drawable's own colors
    val colorFilter = if (color == Color.Unspecified) null else ColorFilter.tint(color)
    // ContentScale.Fit scales the drawable to fit inside the size-by-size square without changing
    // its aspect ratio, so a non-square drawable leaves empty space on one axis.
    Box(
        modifier = Modifier
            .size(size)
            .toolingGraphicsLayer()
            .paint(
                paint,
                contentScale = ContentScale.Fit,
                colorFilter = colorFilter
            )
            .semantics {
                // Accessibility services read this text, which is the generic "icon" unless a
                // caller passes its own description.
                this.contentDescription = contentDescription
                this.role = Role.Image
            }
    )
}
