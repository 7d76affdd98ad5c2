/*
 * Draws a tappable tag whose rounded background depends on the caller's selected flag and is
 * dimmed while pressed, with a centered label and an optional small mark overlaid in the top-end
 * corner. The tag holds no selection state of its own: the caller passes selected and handles the
 * click.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTagMarkEnd(
    onClick: (Boolean) -> Unit,
    selected: Boolean,
    text: String,
    mark: String,
    showMark: Boolean = false,
    height: Dp = 24.dp,
    fontSize: TextUnit = ThemeBase.fontSize.small,
    verticalPadding: Dp = 4.dp,
    horizontalPadding: Dp = 4.dp,
) {
    // Remembering the source keeps one instance across recompositions, so the press state
    // collected below follows the same clickable that uses it.
    val interactionSource = remember { MutableInteractionSource() }
    // True only while a press is held; with indication set to null, the 40% alpha background is
    // the only visual press feedback.
    val buttonOn = interactionSource.collectIsPressedAsState().value
    val buttonColor = if (selected) ThemeBase.color.fillBtn else ThemeBase.color.fillBase

    // Padding comes after clickable and before background, so the padding ring still receives taps
    // but stays uncolored; TopEnd alignment pins the mark to the upper right of the colored area.
    Box(
        contentAlignment = Alignment.TopEnd,
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // The callback receives showMark, not selected, so a tag drawn with its mark
                // reports true on every tap regardless of selection.
                onClick(showMark)
            }
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .background(
                color = if (buttonOn) buttonColor.copy(alpha = 0.4f) else buttonColor,
                shape = RoundedCornerShape(4.dp)
            ),
    ) {

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .height(height = height)
                .padding(horizontal = 12.dp, vertical = 0.dp)
        ) {
            CompTextBase(
                text = text,
                fontSize = fontSize,
                color = if (selected) ThemeBase.color.fillBtnOn else ThemeBase.color.fontSecondary
            )
        }

        // The mark is a sibling inside the same Box, so it overlays the label's corner instead of
        // taking extra space.
        if (showMark) {
            CompTextBase(
                text = mark,
                fontSize = ThemeBase.fontSize.min,
                color = ThemeBase.color.fontSecondary,
            )
        }


    }
}
