/*
 * Draws a clickable cart icon with the item count shown at its top-end corner. The count text
 * appears only when count is above zero, so an empty cart shows just the icon.
 */
package cn.valretia.mallshr.comp.cart

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompCart(
    count: Int,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.styleClickable(onClick = { onClick() }),
        contentAlignment = Alignment.TopEnd
    ) {
        // The end padding keeps the icon clear of the count text, which sits at the outer Box's
        // top-end corner.
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(end = 8.dp)) {
            CompIconBase(size = 20.dp, icon = ThemeBase.icon.cart, color = ThemeBase.color.fillBtn)
        }
        if (count > 0) {
            CompTextBase(
                text = count.toString(),
                fontSize = ThemeBase.fontSize.min,
                color = ThemeBase.color.fillBtn
            )
        }
    }
}
