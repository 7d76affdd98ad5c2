/*
 * Renders a rounded, filled button row with an optional leading icon and a label, and routes
 * clicks to onClick unless the button is disabled. Appearance and behaviour come from the
 * parameters alone, since the composable keeps no state of its own.
 */
package cn.valretia.mallshr.comp.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompButton(
    fullWidth: Boolean = false,
    height: Dp = 32.dp,
    loading: Boolean = false,
    text: String = "保存",
    textSize: TextUnit = ThemeBase.fontSize.medium,
    iconSize: Dp = 14.dp,
    iconRes: Int? = null,
    loadingText: String = "保存中",
    disabled: Boolean = false,
    horizontalPadding: Dp = 12.dp,
    color: Color = ThemeBase.color.fillBtn,
    contentColor: Color = ThemeBase.color.fillBtnOn,
    onClick: () -> Unit = {},
){
    // When disabled, the fill is always fillBtn at 30% alpha, so a custom color is ignored.
    // Padding comes after background in the chain, so horizontalPadding widens the coloured area.
    // With fullWidth, the padding is not applied.
    val modifier = Modifier
        .styleClickable {
            // A disabled button still takes the click through styleClickable, but this check drops
            // it before onClick runs.
            if(!disabled){
                onClick()
            }
        }
        .height(height = height)
        .background(
            color = if(disabled) ThemeBase.color.fillBtn.copy(alpha = 0.3f) else color,
            shape = RoundedCornerShape(4.dp)
        )
        .then(
            if(fullWidth) Modifier.fillMaxWidth()
            else Modifier.padding(horizontal = horizontalPadding)
        )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is drawn only when iconRes is given, directly before the text and with no
        // spacer between them.
        if (iconRes!=null){
            CompIconBase(
                iconSize,
                iconRes,
                color = contentColor
            )
        }
        // Loading only swaps the label to loadingText. Clicks still reach onClick unless disabled
        // is also set.
        CompTextBase(
            text = if(loading) loadingText else text,
            fontSize = textSize,
            color = contentColor
        )
    }
}
