/*
 * Draws a price as one styled text run: a small yuan sign, then the amount passed through
 * ToolMath.toRmb at the caller's font size, then an optional "/unit" suffix in the secondary
 * colour. Both overloads build the same layout. The second one adds a small secondary amount
 * between the main amount and the unit.
 */
package cn.valretia.mallshr.comp.stringtext

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

@Composable
fun CompStringPrice(price: Long, unit: String = "", fontSize: TextUnit = ThemeBase.fontSize.medium,) {
    BasicText(buildAnnotatedString {
        withStyle(style = SpanStyle(
            fontSize = ThemeBase.fontSize.min,
            color = ThemeBase.color.fontPrice)
        ) { append("￥") }
        // Only this span uses the caller's fontSize. The sign and the suffix stay at the theme's
        // minimum size.
        withStyle(style = SpanStyle(
            fontSize = fontSize,
            color = ThemeBase.color.fontPrice)
        ) { append(ToolMath.toRmb(price)) }
        // The suffix is skipped when unit is empty or exactly "0". So unit "kg" gives
        // "￥<amount>/kg", while "0" gives the amount with nothing after it.
        if (unit.isNotEmpty() && unit != "0") withStyle(style = SpanStyle(
            fontSize = ThemeBase.fontSize.min,
            color = ThemeBase.color.fontSecondary)
        ) {append("/$unit") }
    })
}

@Composable
fun CompStringPrice(price: Long, secondaryPrice: Long,
                    unit: String = "", fontSize: TextUnit = ThemeBase.fontSize.medium,
) {
    BasicText(buildAnnotatedString {
        withStyle(style = SpanStyle(
            fontSize = ThemeBase.fontSize.min,
            color = ThemeBase.color.fontPrice)
        ) { append("￥") }
        withStyle(style = SpanStyle(
            fontSize = fontSize,
            color = ThemeBase.color.fontPrice)
        ) { append(ToolMath.toRmb(price)) }
        // The secondary amount follows the main one directly, with no separator or sign of its
        // own.
        withStyle(style = SpanStyle(
            fontSize = ThemeBase.fontSize.min,
            color = ThemeBase.color.fontSecondary,
        )) {
            append(ToolMath.toRmb(secondaryPrice))
        }
        if (unit.isNotEmpty() && unit != "0") withStyle(style = SpanStyle(
            fontSize = ThemeBase.fontSize.min,
            color = ThemeBase.color.fontSecondary)
        ) { append("/$unit") }
    })
}
