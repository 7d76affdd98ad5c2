/*
 * Draws the goods page top bar: a back icon, one line of text filling the middle, and a cart entry
 * with a count. It holds no state, takes the text and count from its parameters, and sends both
 * taps back through onBack and onCart.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.cart.CompCart
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 功能栏打包
 * @param startText 显示信息
 * @param cartCount 购物车商品数
 * @param onCart 点击购物车
 * @param onBack 点击返回
 */

/**
 * 拓展版商品Bar
 */
@Composable
fun PackGoodsBar(
    startText : String = "",
    cartCount : Int = 0,
    onCart : () -> Unit,
    onBack : () -> Unit
) {

    // The row sits below the status bar, keeps 8dp free at the end and 4dp beneath, and centres
    // its children vertically.
    Row (
        Modifier
            .fillMaxWidth()
            .statusBarsPadding() // 适配状态栏大小
            .padding(end = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            onClick = { onBack() }
        )

        // Weight 1f gives the text all the width the icon and cart leave over, which pushes the
        // cart to the end edge; longer text stays on one line.
        CompTextBase(
            modifier = Modifier
                .weight(1f),
            text = startText,
            color = ThemeBase.color.fillBarOn,
            maxLines = 1
        )

        // cartCount is passed through as is, so it is 0 when the caller gives none.
        CompCart(
            count = cartCount,
            onClick = { onCart() }
        )

    }

}
