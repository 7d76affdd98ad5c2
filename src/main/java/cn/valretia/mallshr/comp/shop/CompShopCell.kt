/*
 * Two composable rows draw text on the theme's fillExtra background, each leading with a text
 * given weight 1f so it fills whatever width is left. The order variant adds an action text in the
 * fillBtn color and, when present, a remark in the fontSecondary color.
 */
package cn.valretia.mallshr.comp.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CompShopCell(name:String,onMessage:()->Unit){

    // Horizontal padding of 8dp keeps the name off both edges.
    Row(Modifier
        .fillMaxWidth()
        .background(ThemeBase.color.fillExtra)
        .padding(horizontal = 8.dp),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        CompTextBase(modifier = Modifier.weight(1f),text = name)

    }

}

@Composable
fun CompShopCellOrder(text:String="",actionText:String="",remark:String="",onMessage:()->Unit){

    // Only bottom padding is set here, so the text sits flush against the left and right edges.
    Row(Modifier
        .fillMaxWidth()
        .background(ThemeBase.color.fillExtra)
        .padding(bottom=8.dp),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The action and remark keep their natural widths, and this text shrinks to fit the space
        // they leave.
        CompTextBase(modifier = Modifier.weight(1f),text = text)
        CompTextBase(modifier = Modifier.padding(start = 8.dp),text = actionText, color = ThemeBase.color.fillBtn)
        // With the default empty remark, no third text is composed.
        if (remark.isNotEmpty()){
            CompTextBase(text = remark,color = ThemeBase.color.fontSecondary)
        }

    }



}
