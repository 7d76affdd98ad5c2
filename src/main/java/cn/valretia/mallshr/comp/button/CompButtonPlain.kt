/*
 * Shows a title as a small outlined tag that calls onClick when tapped, with the text itself
 * acting as the button.
 */
package cn.valretia.mallshr.comp.button

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompButtonPlain(
    title: String,
    onClick: () -> Unit,
) {
    // The border is applied before the padding, so the thin rounded outline encloses the title
    // plus its 8dp by 2dp padding, and the tap area covers the same box.
    CompTextBase(
        text = title, fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fontSecondary,
        modifier = Modifier
            .border(0.5.dp, ThemeBase.color.border, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .styleClickable {
                onClick.invoke()
            }
    )
}
