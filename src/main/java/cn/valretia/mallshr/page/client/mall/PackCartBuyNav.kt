/*
 * Draws a full-width checkout bar with the price and item count stacked on the left and a pay
 * button on the right. While loading is true, the button shows its loading text, and a tap calls
 * onSub.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackCartBuyNav(price: Long = 0, quantity: Int = 0, loading: Boolean = false, onSub: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The weight(1f) column takes all the width the button leaves, so the button keeps its own
        // width at the right edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,) {
            CompStringPrice(price)
            // The quantity is printed as given, so the default shows 0.
            CompTextBase(text = "数量:$quantity", fontSize = ThemeBase.fontSize.small)
        }
        CompButton(false, height = 40.dp, loading = loading, text = "去支付", loadingText = "支付中...", horizontalPadding = 24.dp, onClick = { onSub() })
    }
}
