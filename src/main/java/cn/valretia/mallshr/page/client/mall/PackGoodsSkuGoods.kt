/*
 * Lays out one SKU row: a cropped thumbnail on the left, then a column with the name, an optional
 * smaller subtitle and a bottom row that pushes the price and a stock tag to opposite edges. It
 * holds no state and shows only what its parameters give it.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackGoodsSkuGoods(
    thumb: String,
    name: String,
    subtitle: String = "",
    price: Long = 0,
    priceSuffix: String = "",
    stock: Int = 0
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding applied after size stays inside the 70dp box, so the image draws in 66 by 70dp
        // and the gap before the text is that end padding.
        CompImageDefault(
            modifier = Modifier
                .size(70.dp)
                .padding(end = 4.dp),
            data = thumb,
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text column all width the image leaves.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CompTextBase(
                text = name,
            )
            // A subtitle of exactly "0" is hidden like an empty one, while "00" or a space would
            // still show.
            if (subtitle.isNotEmpty() && subtitle != "0") {
                CompTextBase(
                    modifier = Modifier.padding(vertical = 4.dp),
                    text = subtitle,
                    fontSize = ThemeBase.fontSize.small
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                CompStringPrice(
                    price = price,
                    unit = priceSuffix
                )
                // Stock is shown as plain decimal text, so the default 0 still shows the tag,
                // labelled "0".
                CompTagText(
                    title = "库存",
                    label = stock.toString()
                )
            }
        }
    }
}
