/*
 * Renders one goods row for entering a quantity: a cropped image on the left, then the title, an
 * optional subtitle, the price, the stock count and a number stepper. The row keeps no state of
 * its own: the caller owns the entered value, passes it in as inputValue and gets changes back
 * through onInputValue.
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

import cn.valretia.mallshr.comp.form.CompFormNumber
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 商品输入商品数量
 * @param priceValue 价格
 * @param priceText 价钱单位
 * @param imageUrl 商品主图
 * @param title 商品名称
 * @param subtitle 商品副标题
 * @param inputValue 输入框的值
 * @param quantity 库存
 * @param limit 限制数量
 * @param onInputValue 输入框值变化回调
 */
@Composable
fun CompGoodsItemInput(
    limit: Int,
    inputValue: Int = 0,
    quantity: Int = 0,
    priceValue: Long = 0,
    imageUrl: String = "",
    title: String = "",
    subtitle: String = "",
    priceText: String = "",

    onInputValue: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes before size, so the 4dp gap sits outside the 48dp box and the rounded clip
        // covers only the image.
        CompImageDefault(
            modifier = Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp)),
            data = imageUrl,
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column all the width left after the image, so it never pushes the
        // row wider than the screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CompTextBase(text = title)
            // The subtitle line is skipped for an empty string, which is also the default, so no
            // blank gap appears under the title.
            if (subtitle.isNotEmpty()) CompTextBase(
                text = subtitle,
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontPlaceholder,
            )
            // SpaceBetween pins the price to the left edge and the stock and stepper column to the
            // right edge.
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                CompStringPrice(priceValue, priceText)
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // Shows the stock as a multiplier, for example "×5" when quantity is 5.
                    CompTextBase(text = "×$quantity")
                    // The stepper is bounded from 0 to limit, not by quantity. Values reported
                    // through onNormal are forwarded to the caller, while the onMin and onMax
                    // callbacks do nothing here.
                    CompFormNumber(
                        value = inputValue,
                        min = 0,
                        max = limit,
                        onNormal = { onInputValue(it) },
                        onMin = {},
                        onMax = {},
                    )
                }
            }
        }
    }
}
