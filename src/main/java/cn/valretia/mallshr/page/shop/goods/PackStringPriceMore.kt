/*
 * Builds one annotated string for a price and draws it with BasicText. The string holds a small
 * currency sign, the amount in the given font size, an optional unit suffix and an optional
 * struck-through old price. Amounts arrive as Long values and are formatted by ToolMath. Colours
 * and sizes come from ThemeBase.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

@Composable
fun PackStringPriceMore(price: Long,
                        oldPrice: Long = 0,
                        unit: String = "",
                        fontSize: TextUnit = ThemeBase.fontSize.medium
){
    // Spans are appended in sequence, so the text always reads sign, amount, unit, then old price.
    val priceText = buildAnnotatedString{

        withStyle(
            style = SpanStyle(color = ThemeBase.color.fontPrice,
                fontSize = ThemeBase.fontSize.min)
        ){
            // The sign always uses the min size, so the fontSize parameter scales only the amount.
            append("￥")
        }

        withStyle(
            style = SpanStyle(color = ThemeBase.color.fontPrice,
                fontSize = fontSize)
        ){
            append(ToolMath.toRmb(price))
        }


        // Both an empty unit and the string "0" suppress the suffix; unit "kg" appends "/kg"
        // directly after the amount.
        if(unit.isNotEmpty() && unit != "0"){

            withStyle(
                style = SpanStyle(color = ThemeBase.color.fontSecondary,
                    fontSize = ThemeBase.fontSize.min)
            ){
                append("/${unit}")
            }

        }//end if

        // Only an oldPrice above 0 is shown, so 0 or a negative value hides it. The leading space
        // keeps it apart from the preceding span.
        if(oldPrice> 0){
            withStyle(
                style = SpanStyle(color = ThemeBase.color.fontSecondary,
                    fontSize = ThemeBase.fontSize.little,
                    textDecoration = TextDecoration.LineThrough)
            ){
                append(" ${ToolMath.toRmbUnit(oldPrice)}")
            }

        }


    }

    // No style is passed here, so every colour, size and decoration comes from the spans above.
    BasicText(priceText)







}
