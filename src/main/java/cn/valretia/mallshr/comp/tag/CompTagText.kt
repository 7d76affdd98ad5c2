/*
 * Renders a title and a label as one text run, with the title in the primary color and the label
 * in the secondary color, both at the same font size.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompTagText(
    title: String,
    label: String,
    fontSize: TextUnit = ThemeBase.fontSize.little
) {
    BasicText(buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = ThemeBase.color.fontPrimary,
                fontSize = fontSize
            )
        ) {
            append(title)
        }
        // No separator is added between the two parts, so "Price" and "12" render as "Price12"
        // unless the caller includes spacing.
        withStyle(
            style = SpanStyle(
                color = ThemeBase.color.fontSecondary,
                fontSize = fontSize
            )
        ) {
            append(label)
        }
    })
}
