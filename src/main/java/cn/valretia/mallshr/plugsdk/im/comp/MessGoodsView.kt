/*
 * Shows a product card of fixed 142dp width, stacking a rounded thumbnail, the product name and
 * its price top to bottom, left-aligned. It holds no state; every value comes straight from the
 * parameters.
 */
package cn.valretia.mallshr.plugsdk.im.comp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import cn.valretia.mallshr.style.styleClickable

/**
 * price is a Long passed unchanged to CompStringPrice, which does any formatting; goodsThumb is
 * used as the image data source.
 */
@Composable
fun MessGoodsView(
    goodsName: String,
    goodsThumb: String,
    price: Long
) {
    // The thumbnail fills this 142dp width and, with ContentScale.FillWidth, is scaled to that
    // width keeping its aspect ratio; clip rounds its corners to 8dp.
    Column(
        Modifier
            .width(142.dp)
            .styleClickable {},
        Arrangement.Top,
        Alignment.Start
    ) {
        // 商品缩略图
        CompImageDefault(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            data = goodsThumb,
            contentScale = ContentScale.FillWidth,
        )
        // 商品名称
        CompTextBase(
            modifier = Modifier.padding(vertical = 4.dp),
            text = goodsName
        )
        // 商品价格
        CompStringPrice(
            price = price
        )
    }
}
