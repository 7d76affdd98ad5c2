/*
 * Two Compose buttons built from the theme's text and icon pieces, with taps handled through
 * styleClickable. CompButtonEditDel shows a label followed by edit and close icons, and each icon
 * sits in its own tappable square that calls the caller back. CompButtonLoadPlan draws an outlined
 * text button whose label and color change while the caller sets loading to true.
 */
package cn.valretia.mallshr.comp.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
fun CompButtonEditDel(
    text: String,
    backgroundColor: Color = ThemeBase.color.fillExtra,
    fontColor: Color = ThemeBase.color.fontPrimary,
    onEdit: () -> Unit,
    onDel: () -> Unit
) {

    // Only start padding is added, because the 40 dp icon boxes on the right already leave space
    // at the end; spacedBy puts 1 dp between the items.
    Row(
        modifier = Modifier
            .background(backgroundColor, shape = RoundedCornerShape(4.dp))
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        CompTextBase(
            text = text,
            color = fontColor
        )

        // The 40 dp box is the touch area around the 14 dp icon, so taps near the icon still reach
        // onEdit.
        Box(
            modifier = Modifier
                .size(40.dp)
                .styleClickable {
                    onEdit()
                },
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = 14.dp,
                icon = ThemeBase.icon.edit,
                color = fontColor
            )
        }

        // Same layout as the edit box, but it shows the close icon and fires onDel.
        Box(
            modifier = Modifier
                .size(40.dp)
                .styleClickable {
                    onDel()
                },
            contentAlignment = Alignment.Center
        ) {
            CompIconBase(
                size = 14.dp,
                icon = ThemeBase.icon.close,
                color = fontColor
            )
        }

    }

}

@Composable
fun CompButtonLoadPlan(
    fillWidth: Boolean = false,
    height: Dp = 32.dp,
    color: Color = ThemeBase.color.fillBtn,
    loading: Boolean = false,
    text: String = "保存",
    fontSize: TextUnit = ThemeBase.fontSize.medium,
    loadingText: String = "保存中",
    horizontalPadding: Dp = 12.dp,
    loadingColor: Color = ThemeBase.color.fillBase,
    onClick: () -> Unit = {}
) {

    // One color is used for both border and text, so while loading both switch to loadingColor.
    val _color = if (loading) loadingColor else color
    // If fillWidth is true, the padding is dropped and the text is centred across the full width;
    // otherwise the width fits the text plus horizontalPadding on each side.
    Box(modifier = Modifier
        .height(height)
        .border(1.dp, _color, RoundedCornerShape(4.dp))
        .then(
            if (fillWidth) Modifier.fillMaxWidth() else Modifier.padding(horizontal = horizontalPadding)
        )
        .styleClickable {
            onClick()
        },
        contentAlignment = Alignment.Center
    ) {

        // While loading, loadingText replaces text.
        CompTextBase(
            text = if (loading) loadingText else text,
            fontSize = fontSize,
            color = _color
        )

    }

}
