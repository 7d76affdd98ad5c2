/*
 * Renders a compact goods card for the live shop page: nothing when show is false, otherwise a
 * closable card holding a square thumbnail, the name and the price. The caller owns the show flag
 * and gets the close action through onClose, so hiding the card means the caller setting show to
 * false.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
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
import cn.valretia.mallshr.comp.card.CompCardBoxContentClose
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackShopLiveGoodsOne(
    show: Boolean,
    goodsThumb: String = "",

    goodsName: String = "",
    goodsUnit: String = "",
    goodsPrice: Long = 0,

    onClose: () -> Unit,
) {
    // Returning early skips composing the card at all, so none of it stays in the layout while
    // hidden.
    if (!show) return

    CompCardBoxContentClose({ onClose() }) {
        Column (
            modifier = Modifier.width(190.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {

            // The raw thumbnail value goes through ToolUrl.toA with ZipSize.Fill540 before
            // loading, and the empty default is passed along the same way.
            val mGoodsThumbUrl = ToolUrl.toA(goodsThumb, ZipSize.Fill540)

            // The image is square at the card's 190dp width and cropped to fill it. The clip comes
            // before the background, so the fill colour behind the image is rounded too.
            CompImageDefault(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(ThemeBase.color.fillBase),
                data = mGoodsThumbUrl,
                contentScale = ContentScale.Crop
            )
            CompTextBase(
                modifier = Modifier.padding(vertical = 4.dp),
                text = goodsName,
                maxLines = 2,
            )
            CompStringPrice(
                goodsPrice,
                goodsUnit,
            )

        }
    }

}
