/*
 * Wraps BasicText and builds its style from separate parameters. The defaults are the theme's
 * primary colour, medium size, left alignment and no shadow, and overflow is shown as an ellipsis.
 */
package cn.valretia.mallshr.comp.stringtext

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTextBase(modifier: Modifier = Modifier, text: String,
                 fontSize: TextUnit = ThemeBase.fontSize.medium,
                 textWeight: FontWeight = FontWeight.Normal,
                 fontStyle: FontStyle = FontStyle.Normal,
                 maxLines: Int = Int.MAX_VALUE,
                 color: Color = ThemeBase.color.fontPrimary,
                 overflow: TextOverflow = TextOverflow.Ellipsis,
                 textAlign: TextAlign = TextAlign.Left,
                 shadow: Shadow = Shadow.None
) {
    // Colour, size, weight, font style, shadow and alignment go into one TextStyle. Overflow and
    // maxLines are passed to BasicText as their own arguments.
    val style = TextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = textWeight,
        fontStyle = fontStyle,
        shadow = shadow,
        textAlign = textAlign
    )
    // With the default maxLines of Int.MAX_VALUE there is no line limit, so callers must pass a
    // smaller maxLines to cut text with the ellipsis.
    BasicText(
        text, modifier,
        style,
        overflow = overflow,
        maxLines = maxLines,
    )
}
