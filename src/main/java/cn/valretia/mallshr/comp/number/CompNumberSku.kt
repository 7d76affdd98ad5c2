/*
 * Shows a product variant's optional label and price beside a round cart button that also badges
 * the current quantity. The quantity comes from the cart state's count flow for this spu/sku pair.
 * A tap does not change the cart itself: it passes the next quantity to onCartUpdate, and the
 * badge updates only when the flow emits a new count.
 */
package cn.valretia.mallshr.comp.number

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 商品规格 价格和数量选择器
 */
@Composable
fun CompNumberSku(cartState: CartState, spuId: Long = 0L, skuId: Long = 0L, max: Int = 0, min: Int = 0,
                  text: String = "", priceText: String = "", price: Long = 0L, onCartUpdate: (Int) -> Unit) {
    // The badge stays hidden until the flow first emits, because the initial value is 0.
    val buyNum = cartState.onSkuCount(spuId, skuId).collectAsState(initial = 0)
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top) {
        // The weight of 1 gives the text column all leftover width, so the cart button stays at
        // the right edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            if(text.isNotEmpty()) {
                CompTextBase(text = text,
                    fontSize = ThemeBase.fontSize.small)
            }
            CompStringPrice(price, priceText)
        }
        // The keyed State object is read when the tap happens, so each click uses the latest
        // count. The lambda is rebuilt only when min, max or the callback change.
        Box(modifier = Modifier.styleClickable(onClick = remember(buyNum, min, max, onCartUpdate) {{
            // Clamps the next count to the range min to max, so min must not exceed max. With a
            // count of 3 and a max of 3, the result 4 becomes 3, so the callback gets the same
            // count again. With the defaults of 0 and 0, it always gets 0.
            onCartUpdate((buyNum.value+1).coerceIn(min,max))
        }}), contentAlignment = Alignment.TopEnd) {
            Box (modifier = Modifier.size(28.dp).background(ThemeBase.color.fillBtn, CircleShape), contentAlignment = Alignment.Center) {
                CompIconBase(icon = ThemeBase.icon.cart, size = 14.dp, color = ThemeBase.color.fillBtnOn)
            }
            // The badge appears only when the quantity is positive.
            if(buyNum.value > 0) {
                CompTextBase(text = buyNum.value.toString(), color = ThemeBase.color.fillBtnOn,
                    fontSize = ThemeBase.fontSize.min,
                    modifier = Modifier.background(ThemeBase.color.fillBtn, RoundedCornerShape(2.dp))
                        .padding(2.dp)
                )
            }
        }
    }
}
