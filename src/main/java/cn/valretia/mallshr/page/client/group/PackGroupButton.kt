/*
 * Draws a full-width rounded button showing an add icon with a label inviting everyone to join the
 * discussion, and runs the given callback through styleClick.
 */
package cn.valretia.mallshr.page.client.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.tag.CompTagHorIcon
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackGroupButton(onCLick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillBase, CircleShape)
            .padding(vertical = 8.dp)
            .styleClick { onCLick() },
        contentAlignment = Alignment.Center
    ) {
        CompTagHorIcon(
            icon = ThemeBase.icon.add,
            title = "和大家一起讨论"
        )
    }
}
