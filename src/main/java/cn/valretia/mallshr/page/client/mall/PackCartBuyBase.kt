/*
 * Draws an address row that has two states. With an empty address it shows a centred, fixed-height
 * prompt to add one. Otherwise it shows a filled card with the address in bold, the title and
 * extra text beneath it, and a trailing arrow icon. Both states attach the same onClick to the
 * whole row.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackCartBuyBase(address: String,title: String="", extra: String="", onClick: () ->Unit){
    // An empty string is the only signal for the prompt state, so a blank address made of spaces
    // still takes the card branch.
    if(address.isEmpty()){
        Row(
            Modifier
                .fillMaxWidth()
                .height(90.dp)
                .styleClickable(onClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompTagHorIcon(icon = ThemeBase.icon.add, title = "添加收货地址",
                iconSize = 24.dp, fontSize = ThemeBase.fontSize.medium,
                iconColor = ThemeBase.color.fontPlaceholder.copy(alpha = 0.3f),
                textColor = ThemeBase.color.fontPlaceholder)
        }
    }else{
        // One value serves as both the gap below the card and the gap under the address line.
        val space = 8
        // Bottom padding comes before background, so the 8dp gap stays outside the filled area,
        // while the 12dp padding after it is inset inside the fill.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(bottom = space.dp)
                .background(ThemeBase.color.fillExtra)
                .padding(12.dp)
                .styleClickable(onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left over, which pushes the arrow
            // icon to the far end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                CompTextBase(Modifier.padding(bottom = space.dp), address, fontSize = ThemeBase.fontSize.medium, textWeight = FontWeight.Bold)
                BasicText(buildAnnotatedString {
                    withStyle(SpanStyle(color = ThemeBase.color.fontSecondary, fontSize = ThemeBase.fontSize.small)) {
                        append(title)
                    }
                    withStyle(SpanStyle(color = ThemeBase.color.fontSecondary, fontSize = ThemeBase.fontSize.small)) {
                        // Two spaces separate extra from title. They are still appended when extra
                        // is empty.
                        append("  ${extra}")
                    }
                })
            }

            CompIconClick(icon = ThemeBase.icon.right, ThemeBase.color.fontPlaceholder)
        }
    }
}
