/*
 * Wraps CompIconBase in a larger clickable box. With the defaults, a 16dp icon sits centred in a
 * 40dp tap target. The round variant also fills that box with a half-transparent circle behind the
 * icon.
 */
package cn.valretia.mallshr.comp.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompIconClick(icon: Int, tint: Color = ThemeBase.color.fontPlaceholder, size: Dp = 40.dp, iconSize: Dp = 16.dp, onClick: () -> Unit = {}) {
    // Size comes before styleClickable in the chain, so the whole outer box reacts to clicks, not
    // just the icon.
    Box(
        Modifier
            .size(size)
            .styleClickable (onClick),
        contentAlignment = Alignment.Center
    ) {
        CompIconBase(size = iconSize, icon = icon, color = tint)
    }
}

@Composable
fun CompIconClickRound(resId: Int, tint: Color = ThemeBase.color.fontPlaceholder, size: Dp = 40.dp, iconSize: Dp = 16.dp, onClick: () -> Unit = {}) {
    // The circle uses the theme's fillDarker color at half opacity and fills the full size box
    // behind the icon.
    Box(
        Modifier
            .size(size)
            .background(
                color = ThemeBase.color.fillDarker.copy(alpha = 0.5f),
                shape = CircleShape
            )
            .styleClickable (onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon parameter is named resId here but is passed on unchanged as CompIconBase's
        // icon.
        CompIconBase(size = iconSize, icon = resId, color = tint)
    }
}
