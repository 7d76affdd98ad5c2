/*
 * Draws the shop page's top bar: an open or closed status tag, the shop name and a cart badge in
 * one row inside CompBarBase, with the cart leading to the cart screen.
 */
package cn.valretia.mallshr.page.client.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.cart.CompCart
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PackShopBar(navController: NavHostController, shopState: Boolean, sysName: String, cartNub: Int) {
    CompBarBase(navController) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // shopState picks both the tag text and its colour: fillBtn when open, fontSecondary
            // when closed.
            CompTextBase(
                text = if (shopState) "[营业中] " else "[停业中] ",
                color = if (shopState) ThemeBase.color.fillBtn else ThemeBase.color.fontSecondary
            )
            // weight(1F) gives the name the width left between tag and cart, cut to one line with
            // an ellipsis, so the cart stays at the row's end.
            CompTextBase(text = sysName, modifier = Modifier.weight(1F), maxLines = 1, overflow = TextOverflow.Ellipsis)
            CompCart(count = cartNub, onClick = { ToolNav.toCart(navController, "com") })
        }
    }
}
