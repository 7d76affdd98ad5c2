/*
 * Draws the cart page's top bar inside CompBarBase: a one-line title that fills the spare width
 * and a compact clear button. The bar clears nothing itself; pressing the button only calls
 * onCartClear, so the caller decides what happens.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

//包组件-购物车-状态栏
@Composable
fun PackCartBar(
    //nav
    nav: NavHostController,
    //清空回调
    onCartClear:()->Unit,
){
    // nav is handed to CompBarBase unchanged.
    CompBarBase(nav) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){
            // Weight 1f makes the title take all width the button leaves, pushing the button to
            // the row's end.
            CompTextBase(modifier = Modifier.weight(1f), text = "我的购物车", maxLines = 1, color = ThemeBase.color.fillBarOn)
            CompButton(fullWidth = false, height = 24.dp, text = "清空", textSize = ThemeBase.fontSize.small, iconRes = ThemeBase.icon.error, onClick = { onCartClear() })
        }
    }
}
