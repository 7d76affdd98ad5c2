/*
 * Draws the top bar of a media chooser, with a back icon, a centred position label and a confirm
 * button in one row. It sits below the status bar and forwards clicks to onBack and onClick. It
 * holds no state, so the caller keeps count and index current.
 */
package cn.valretia.mallshr.corecomp.meidaChoose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun CoreMediaChooseBar(
    count: Int = 0,
    index: Int = 0,
    onBack: () -> Unit,
    onClick: () -> Unit
){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBar)
            .statusBarsPadding()
            .padding(start = 8.dp, end = 8.dp, bottom = 4.dp)
        , verticalAlignment = Alignment.CenterVertically
    ) {
        CompIconClick(
            icon = ThemeBase.icon.left,
            tint = ThemeBase.color.fillBarOn,
            onClick = { onBack() }
        )
        // weight(1f) gives the label all the width between the icon and the button. The numbers
        // are shown as given, so index 2 and count 9 read "2/9", and the defaults read "0/0".
        CompTextBase(
            modifier = Modifier.weight(1f),
            text = "$index/$count",
            maxLines = 1,
            color = ThemeBase.color.fillBarOn,
            textAlign = TextAlign.Center
        )
        // The label reads 确认 (confirm), and a tap calls onClick.
        CompButton(
            false,
            height = 24.dp,
            text = "确认",
            onClick = { onClick() }
        )
    }
}
