/*
 * Renders one address card: the full address on top, the user name paired with the mobile number
 * as a tag, and a right-aligned row with delete and edit buttons. The caller owns all state and
 * only gets callbacks: a tap on the card calls onClick, which does nothing by default, and the two
 * buttons forward to onDel and onEdit.
 */
package cn.valretia.mallshr.page.client.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackAddressItem(
    userName: String,
    mobile: String,
    addressFull: String,
    onEdit: () -> Unit,
    onDel: () -> Unit,
    onClick: () -> Unit = { },
){
    // The outer bottom padding comes before the background, so the 4dp gap between stacked cards
    // stays unfilled, while the 8dp padding after it is inset inside the filled area. Since
    // styleClickable comes after that inner padding, whatever it attaches covers only the area
    // inside the 8dp inset.
    Column(
        modifier = Modifier
            .padding(bottom = 4.dp)
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp)
            .styleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompTextBase(text = addressFull, modifier = Modifier.padding(bottom = 4.dp))
        // The two trailing spaces in the title keep the name visually apart from the mobile label.
        CompTagText(title = "$userName  ", label = mobile)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Arrangement.End pushes both buttons to the right edge, so delete sits left of edit,
            // which ends up rightmost.
            CompButtonPlain(title = "删除", onClick = { onDel() })
            CompButtonPlain(title = "编辑", onClick = { onEdit() })
        }
    }
}
