/*
 * Draws a cart row for one shop: a check control followed by a text label. No check state is held
 * here; taps are reported through onCheck, and the caller must pass the new checked value back in.
 */
package cn.valretia.mallshr.comp.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.form.CompFormCheck
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 店铺的 UI
 */
@Composable
fun CompShopCart(
    checked :Boolean = false,
    text :String = "",
    onCheck: () -> Unit,
    onMess: () -> Unit,
) {
    // Modifier order matters: the first padding leaves a 4dp gap above the filled background,
    // while the second insets the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .background(ThemeBase.color.fillExtra)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompFormCheck(selected = checked,onClick = { onCheck() })
        // weight(1f) lets the label take all the width left after the check control.
        CompTextBase(modifier = Modifier.weight(weight = 1f), text = text)
    }
}
