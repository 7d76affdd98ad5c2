/*
 * Shows the fixed 热门直播 heading of the live tab; it takes no parameters, so its text and style can
 * change only here.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Heading of the live list, between the three hot rooms above it and the rooms below it.
 */
@Composable
fun PackLiveIndexHot() {
    // Full width, with 12 dp on the sides and 8 dp above and below.
    CompTextBase(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        text = "热门直播",
        fontSize = ThemeBase.fontSize.large,
        textWeight = FontWeight.Bold,
    )
}
