/*
 * Stores one shared composable lambda that draws a 14 dp right icon from ThemeBase, tinted with
 * the theme's placeholder font colour, without taking any parameters.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.theme.ThemeBase

object ComposableSingletonsPackGoodsSearchKt {
    internal val lambda1: @Composable () -> Unit = @Composable {
        val right = ThemeBase.icon.right
        val fontPlaceholder = ThemeBase.color.fontPlaceholder
        CompIconBase(14.dp, right, color = fontPlaceholder)
    }
}
