/*
 * Renders a full-width block with a large bold title above a small subtitle, both centred and
 * sharing one content colour. Both strings default to empty, so callers may pass only colours.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompCardBase(
    title: String = "",
    subtitle: String = "",
    backgroundColor: Color = ThemeBase.color.fillExtra,
    contentColor: Color = ThemeBase.color.fontPrimary,
) {

    // Background comes before padding, so the colour also fills the 8dp/18dp inset; spacedBy
    // places 4dp between title and subtitle.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 8.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CompTextBase(
            text = title,
            fontSize = ThemeBase.fontSize.large,
            textWeight = FontWeight.Bold,
            color = contentColor,
        )
        // Both texts are emitted unconditionally, with no check for empty strings.
        CompTextBase(
            text = subtitle,
            fontSize = ThemeBase.fontSize.small,
            color = contentColor,
        )
    }
}
