/*
 * Renders one pack-goods row with a cropped 48dp thumbnail, a title, an optional subtitle, a price
 * and a number stepper. The caller owns the chosen quantity. The row only shows `value` and
 * reports changes through `onValue`, so it shows a new number only after the caller passes one
 * back in.
 */
package cn.valretia.mallshr.page.shop.goods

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
import cn.valretia.mallshr.comp.form.CompFormNumber
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackGoodsItemInput(
    min: Int = 0,
    value: Int = 0,
    count:Int = 0,
    price: Long = 0L,
    imageUrl: String = "",
    title: String = "",
    subtitle: String = "",
    priceText: String = "",
    onValue: (Int) -> Unit,
){
    // The first padding leaves a 2dp gap below the filled background, which separates stacked
    // rows; the second padding insets the content inside the fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp,0.dp,0.dp,2.dp)
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp, 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The modifier order is size, then clip, then background, so the placeholder fill is drawn
        // with the same rounded corners as the image.
        CompImageDefault(
            modifier = Modifier
                .padding(0.dp,0.dp,4.dp,0.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
            data =  ToolUrl.toA(imageUrl, ZipSize.Fill290),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives this column all the width left after the 48dp image and its 4dp end
        // padding.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CompTextBase(text = title)
            // A subtitle of "0" is hidden just like an empty one, so a bare "0" never appears as a
            // second line.
            if (subtitle.isNotEmpty() && subtitle != "0") {
                CompTextBase(
                    text = subtitle,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary,
                )
            }
            // SpaceBetween keeps the price at the start and the count and stepper at the end,
            // whatever the row width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CompStringPrice(price = price, unit = priceText)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // Shows count after a multiplication sign, so count 5 renders "×5"; the same
                    // count is passed to the stepper below.
                    CompTextBase(text = "×$count")
                    // value, upper bound, lower bound, change handler, no-op, reset-to-zero handler
                    CompFormNumber(
                        value,
                        count,
                        min,
                        { onValue(it) },
                        {  },
                        { onValue(0) },
                    )
                }
            }
        }
    }
}
