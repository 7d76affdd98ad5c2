/*
 * Renders one SKU row: a left column with the optional SKU name above the price line, and a stock
 * tag on the right. The price, old price and unit go straight to PackStringPriceMore, which
 * decides what to draw.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackSkuCount(skuName: String = "",
                    unitName: String = "",
                    priceData: Long = 0,
                    skuCount: Int = 0,
                    skuOldPrice: Long = 0){

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(0.dp, 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
        ) {


        // weight(1f) gives this column all the width the stock tag leaves over, so the tag keeps
        // its place at the row's end.
        Column(modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // An empty skuName skips the name text entirely, leaving only the price line in the
            // column.
            if(skuName.isNotEmpty()) {
                CompTextBase(text = skuName,
                    fontSize = ThemeBase.fontSize.small)
            }
            // skuOldPrice defaults to 0, which PackStringPriceMore treats as no old price to
            // strike through.
            PackStringPriceMore(priceData,
                skuOldPrice,
                unitName)


        }//end of column

        // skuCount is shown as plain integer text, so the default of 0 still displays as "0".
        CompTagText(
            title = "库存:",
            label = skuCount.toString()
        )



    }//end of row

}
