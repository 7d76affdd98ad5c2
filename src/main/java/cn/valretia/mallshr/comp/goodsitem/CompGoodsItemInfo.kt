/*
 * Renders one goods row as a clickable horizontal row: a 90 dp image with a count badge, then a
 * column with the title and quantity controls. Quantity is handled by CompNumberSku, either once
 * per SKU or once for the whole goods, and each change goes to onCartUpdate tagged with a SKU id.
 * CartState and goodsId are passed unchanged to every CompNumberSku.
 */
package cn.valretia.mallshr.comp.goodsitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.number.CompNumberSku
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * count is used only as the badge text and is not passed to the quantity controls.
 */
@Composable
fun CompGoodsItemInfo(
    cartState: CartState,
    count: Int,
    // 商品
    goodsId: Long = 0,
    imageUrl: String = "",
    title: String = "",
    unit: String = "",
    stock: Int = 0,
    maxNum: Int = 0,
    minPrice: Long = 0,
    price: Long = 0,
    showSkus: Boolean = false,
    skus: List<DataGoods.SkuItem> = listOf(),
    // 回调
    onCartUpdate: (Long, Int)-> Unit, // (skuId, count)
    onClick: () -> Unit,
) {
    // styleClick comes after background and padding, so the whole padded, tinted row responds to
    // onClick.
    Row(modifier = Modifier
        .background(ThemeBase.color.fillExtra)
        .padding(8.dp)
        .styleClick { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // The 4 dp end padding sits inside the 90 dp size, so the image is 86 by 90 dp and leaves
        // a gap before the text.
        Box(modifier = Modifier
            .size(90.dp)
            .padding(end = 4.dp),
            contentAlignment = Alignment.TopStart) {
            CompImageDefault(modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
                data = imageUrl,
                contentScale = ContentScale.Crop)

            // Drawn after the image in a TopStart Box, so it overlays the image's top-left corner,
            // with rounding that matches the image's 4 dp clip there.
            CompTextBase(
                text = "$count",
                color = ThemeBase.color.fillBtnOn,
                fontSize = ThemeBase.fontSize.small,
                modifier = Modifier
                    .background(color = ThemeBase.color.fillBtn.copy(alpha = 0.7f),
                        shape = RoundedCornerShape(topStart = 4.dp, bottomEnd = 4.dp))
                    .padding(horizontal = 8.dp, vertical = 1.dp))
        }
        Column(modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            CompTextBase(text = title, modifier = Modifier.padding(vertical = 4.dp))

            // Each SKU uses its own stock, name and price, while maxNum and unit are shared; an
            // empty skus list shows no control.
            if (showSkus) {
                skus.forEach { item ->
                    CompNumberSku(cartState, goodsId, item.skuId, item.skuStock, maxNum, item.skuName, unit, item.skuPrice) {
                        onCartUpdate.invoke(item.skuId, it)
                    }
                }
            } else {
                // Without SKUs, 0 is the SKU id here and in the callback, so onCartUpdate receives
                // (0, count).
                CompNumberSku(cartState, goodsId, 0, stock, maxNum, "", unit, price) {
                    onCartUpdate.invoke(0, it)
                }
            }
        }
    }
}
