/*
 * Draws a 64dp clickable row with a payment icon, a caller-supplied label that fills the spare
 * width, a fixed "去支付" caption and a right arrow; tapping anywhere on the row calls onSub.
 */
package cn.valretia.mallshr.comp.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * The default iconColor Color(0) is fully transparent ARGB, so callers that omit it get an
 * invisible icon tint.
 */
@Composable
fun CompCellPay(
    @DrawableRes icon: Int = 0,
    iconColor: Color = Color(0),
    text: String = "",
    onSub: () -> Unit
) {
    // Padding is applied before styleClick, so the bottom 1dp of the 64dp height lies outside the
    // clickable background. The horizontal padding comes after styleClick, so that background
    // still spans the full width.
    Row(
        modifier = Modifier
            .height(64.dp)
            .padding(bottom = 1.dp)
            .styleClick(
                ThemeBase.color.fillExtra,
                ThemeBase.color.fillBase
            ) { onSub() }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompIconBase(
            size = 32.dp,
            icon = icon,
            color = iconColor
        )
        // weight(1F) gives the label all leftover width, which pushes the caption and arrow to the
        // right edge.
        CompTextBase(
            modifier = Modifier.weight(1F),
            text = text,
            fontSize = ThemeBase.fontSize.small
        )
        // The caption is fixed here rather than passed in, so every row shows the same text.
        CompTextBase(
            text = "去支付",
            fontSize = ThemeBase.fontSize.small,
            color = ThemeBase.color.fontPlaceholder
        )
        CompIconBase(
            size = 12.dp,
            icon = ThemeBase.icon.right,
            color = ThemeBase.color.fontPlaceholder
        )
    }
}
