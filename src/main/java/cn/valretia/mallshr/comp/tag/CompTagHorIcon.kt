/*
 * Shows a single-line label beside a leading icon, laid out in a vertically centred row. The
 * caller's modifier applies only to the row, while the icon and text take their size, font size
 * and colours from the parameters. Both colours default to the theme's secondary font colour.
 */
package cn.valretia.mallshr.comp.tag

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTagHorIcon(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    title: String,
    iconSize: Dp = 16.dp,
    fontSize: TextUnit = ThemeBase.fontSize.small,
    iconColor: Color = ThemeBase.color.fontSecondary,
    textColor: Color = ThemeBase.color.fontSecondary,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No spacer separates the icon from the text, so any gap between them comes only from
        // these two components themselves.
        CompIconBase(
            size = iconSize,
            icon = icon,
            color = iconColor
        )
        // The title is limited to one line so that a long title cannot wrap below the icon.
        CompTextBase(
            text = title,
            fontSize = fontSize,
            color = textColor,
            maxLines = 1,
        )
    }
}
