/*
 * Renders one order line for a shop order screen: a cropped thumbnail on the left, then a column
 * with the title, an optional subtitle and a bottom row with the unit price on the left and the
 * quantity above the total on the right. All values come in as parameters and go straight into the
 * shared text, price and image components, with no state held here.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Every parameter defaults to zero or an empty string, so the item can be called with partial
 * data.
 */
@Composable
fun PackOrderGoodsItem(
    count: Int = 0,
    price: Long = 0,
    imageUrl: String = "",
    title: String = "",
    subtitle: String = "",
    priceText: String = "",
    totalPrice: Long = 0
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The padding comes before size, so the 4dp gap sits outside the 48dp box, and clip comes
        // before background, so the fill takes the rounded corners.
        val imageModifier = Modifier
            .padding(end = 4.dp)
            .size(48.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(ThemeBase.color.fillBase)
        CompImageDefault(
            imageModifier,
            data = imageUrl,
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text column whatever width is left after the image.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CompTextBase(text = title)

            // A subtitle that is empty or exactly "0" is not shown, so "0" produces no second
            // line.
            if (subtitle.isNotEmpty() && subtitle != "0") {
                CompTextBase(
                    text = subtitle,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // SpaceBetween in the enclosing row keeps this unit price at the left edge and the
                // quantity column at the right.
                CompStringPrice(price, priceText)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // A count of 3 shows as "×3", and the default of 0 shows as "×0".
                    CompTextBase(
                        text = "×" + count,
                    )
                    // The total is shown exactly as passed and is not worked out here from price
                    // and count.
                    CompStringPrice(totalPrice)
                }
            }

        }
    }
}
