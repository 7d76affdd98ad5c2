/*
 * Draws one full-width row with a check control and a text label; the row holds no state, so the
 * caller must flip checked in onCheck for it to change.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

@Composable
fun PackShopCart(
    checked: Boolean = false,
    text: String = "",
    onCheck: () -> Unit,
    onMess: () -> Unit,
) {
    // Padding before background leaves a 4dp gap above the tinted strip, and the second padding
    // insets the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .background(ThemeBase.color.fillExtra)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompFormCheck(checked) { onCheck() }
        // Weight 1 gives the label all the width left after the check control.
        CompTextBase(Modifier.weight(1F),text)
    }
}
