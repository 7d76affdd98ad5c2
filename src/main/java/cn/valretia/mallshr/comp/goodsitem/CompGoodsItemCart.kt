/*
 * Draws one shopping-cart row with a checkbox, a cropped 48dp thumbnail, and a column holding the
 * title, an optional subtitle, the price and a quantity stepper. The row keeps no state of its
 * own. Checked state and quantity come in as parameters, and every user action goes out through a
 * callback, so the caller must pass updated values back in for the row to change.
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

import cn.valretia.mallshr.comp.form.CompFormCheck
import cn.valretia.mallshr.comp.form.CompFormNumber
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Every parameter except onValue, onCheck and onMin has a default, and onAdd defaults to doing
 * nothing.
 */
@Composable
fun PackGoodsItemCart(
    lowest: Int = 0,
    limit: Int = 0,
    buyNub: Int = 0,
    price: Long = 0,
    imageUrl: String = "",
    title: String = "",
    subtitle: String = "",
    priceText: String = "",
    checked: Boolean = false,
    onValue: (Int) -> Unit,
    onCheck: () -> Unit,
    onAdd: () -> Unit = {},
    onMin: () -> Unit,
) {
    // The bottom padding comes before the background, so it leaves a 1dp unpainted strip that
    // separates stacked rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 1.dp)
            .background(ThemeBase.color.fillExtra)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The click only reports to onCheck, and the box shows a new state only once the caller
        // passes a changed checked value.
        CompFormCheck(checked, onClick = { onCheck() })
        CompImageDefault(
            modifier = Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
            data = imageUrl,
            contentScale = ContentScale.Crop
        )
        // Weight 1f gives the column all the width left after the checkbox and thumbnail, so
        // SpaceBetween below pins the stepper to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CompTextBase(text = title)
            // A subtitle of "0" is treated as absent
            if (subtitle.isNotEmpty() && subtitle != "0") {
                CompTextBase(
                    text = subtitle,
                    fontSize = ThemeBase.fontSize.min,
                    color = ThemeBase.color.fontSecondary
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                CompStringPrice(
                    price = price,
                    unit = priceText
                )
                // lowest and limit become the stepper bounds, and onNormal passes the number on
                // through onValue, while onMax and onMin map to onAdd and onMin.
                CompFormNumber(
                    min = lowest,
                    max = limit,
                    value = buyNub,
                    onNormal = { onValue(it) },
                    onMax = { onAdd() },
                    onMin = { onMin() },
                )
            }
        }
    }
}
