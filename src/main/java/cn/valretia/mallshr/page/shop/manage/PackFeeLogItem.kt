/*
 * Renders one tappable row of a fee log. The top line has the date on the left and the amount,
 * formatted by ToolMath.toRmb, on the right, and an optional description sits underneath. All
 * values and the click handler come from the caller. The item holds no state of its own, so in a
 * list each row reports its own tap through onClick.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

@Composable
fun PackFeeLogItem(amount: Long, desc: String, date: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .styleClick(ThemeBase.color.fillExtra, ThemeBase.color.fillBase, onClick)
            .padding(8.dp, 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompTextBase(
                text = date,
                fontSize = ThemeBase.fontSize.small
            )
            CompTextBase(
                text = ToolMath.toRmb(amount)
            )
        }
        // An empty desc skips the second line along with its 4dp top gap, while a string of spaces
        // still renders an empty-looking line.
        if (desc.isNotEmpty()) {
            CompTextBase(
                modifier = Modifier.padding(top = 4.dp),
                text = desc,
                color = ThemeBase.color.fontSecondary
            )
        }
    }
}
