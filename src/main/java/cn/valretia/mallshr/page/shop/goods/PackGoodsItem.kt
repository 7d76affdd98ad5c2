/*
 * Draws one goods line in a shop list: a cropped 48dp thumbnail on the left, and on the right the
 * title, an optional subtitle and a price row. It keeps no state and does no arithmetic, so every
 * value shown comes straight from the parameters.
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

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 商品列表项
 *
 * @param quantity 商品数量
 * @param price 商品价格
 * @param image 商品图片
 * @param title 商品标题
 * @param subtitle 商品副标题
 * @param priceText 商品单位
 */
@Composable
fun PackGoodsItem(
    quantity: Int = 0,
    price: Long = 0L,
    image: String = "",
    title: String = "",
    subtitle: String = "",
    priceText: String = "",
    linePrice: Long = 0
) {
    // Top alignment keeps the thumbnail pinned to the top edge when the text column grows taller
    // than 48dp.
    Row(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes before size, so the 4dp gap sits outside the 48dp square. Clip comes
        // before background, so the fillBase backdrop also gets the rounded corners.
        CompImageDefault(
            modifier = Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
            data = image,
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives this column all the width left after the image, which lets the price
        // row below spread to the right edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            CompTextBase(text = title)
            // An empty subtitle is skipped, and so is the literal string "0".
            if (subtitle.isNotEmpty() && subtitle != "0") {
                CompTextBase(
                    text = subtitle,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary
                )
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only this unit price gets priceText as its unit.
                CompStringPrice(
                    price = price,
                    unit = priceText
                )
                // 数量
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    // For example, a quantity of 3 shows "×3", and the default of 0 shows "×0".
                    CompTextBase(text = "×$quantity")
                    // linePrice is shown as passed in, not computed from price and quantity here.
                    CompStringPrice(price = linePrice)
                }
            }
        }
    }
}
