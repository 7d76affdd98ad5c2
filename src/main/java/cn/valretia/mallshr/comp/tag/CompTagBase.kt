/*
 * Renders a tappable text tag, a label drawn by CompTextBase over a rounded filled background. The
 * margin, background, inner padding and click handling are all built into one modifier chain that
 * the text itself receives, so there is no separate container.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTagBase(
    onClick: () -> Unit,
    text: String,
    verticalPadding: Dp = 4.dp,
    fontSize: TextUnit = ThemeBase.fontSize.small,
    backColor: Color = ThemeBase.color.fillBase,
    textColor: Color = ThemeBase.color.fontPrimary,
    vPadding: Dp = 4.dp,
    hPadding: Dp = 4.dp,
) {
    // Order matters here: the first padding is a margin outside the background, while the second
    // pads the text inside it. With the defaults, that gives a 4dp margin on every side, 12dp of
    // horizontal inset and 4dp of vertical inset.
    val modifier = Modifier
        .padding(horizontal = hPadding, vertical = vPadding)
        .background(backColor, RoundedCornerShape(4.dp))
        .padding(horizontal = 12.dp, vertical = verticalPadding)

    // Click handling is added last, after the paddings and background.
    CompTextBase(
        modifier = modifier.styleClick { onClick() },
        text = text,
        fontSize = fontSize,
        color = textColor
    )
}
