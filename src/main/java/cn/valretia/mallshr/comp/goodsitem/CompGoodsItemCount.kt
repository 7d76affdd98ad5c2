/*
 * Renders one goods line: a 48dp cropped thumbnail on the left, and beside it the title, an
 * optional subtitle, the unit price with suffix, and the quantity stacked above the amount.
 */
package cn.valretia.mallshr.comp.goodsitem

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
 * Every parameter defaults to zero or an empty string; amount is shown as given and is not
 * computed from price and count here.
 */
@Composable
fun CompGoodsItemCount(
    count: Int = 0,
    price: Long = 0,
    imageUrl: String = "",
    title: String = "",
    subTitle: String = "",
    priceSuffix: String = "",
    amount: Long = 0,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Padding comes before size, so the 4dp gap lies outside the 48dp box; clip comes before
        // background, so the fill is rounded too.
        CompImageDefault(
            modifier = Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
            data = imageUrl,
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column all the width left beside the image, so long titles wrap
        // instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CompTextBase(
                text = title,
            )
            // The subtitle is skipped when it is empty and also when it is exactly "0".
            if (subTitle.isNotEmpty() && subTitle != "0") {
                CompTextBase(
                    text = subTitle,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary,
                )
            }

            // SpaceBetween keeps the unit price at the left edge and the quantity and amount at
            // the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CompStringPrice(
                    price = price,
                    unit = priceSuffix
                )
                Column(
                    horizontalAlignment = Alignment.End,
                ) {
                    // A count of 3 shows as "×3".
                    CompTextBase(
                        text = "×$count"
                    )
                    // The amount is passed no unit, unlike the unit price above.
                    CompStringPrice(
                        price = amount,
                    )
                }
            }
        }
    }
}
