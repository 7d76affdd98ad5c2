/*
 * Draws the customer-service icon with an unread dot taken from comVm.customerState; taps go only
 * to onClick.
 */
package cn.valretia.mallshr.page.com.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 客服图标: a dot at its top-right corner while the customer-service chat holds unread messages
 * (comVm.customerState.noReadState).
 */
@Composable
fun CompCustomerIcon(comVm: ComVm, onClick: () -> Unit) {
    // TopEnd places the dot over the icon's top-right corner rather than beside it.
    Box(contentAlignment = Alignment.TopEnd) {
        CompIconClick(icon = ThemeBase.icon.customer, tint = ThemeBase.color.fontPlaceholder, size = 24.dp, onClick = onClick)
        if (comVm.customerState.noReadState) {
            // A 6 dp circle in the price colour; it disappears as soon as noReadState turns false.
            Box(Modifier.size(6.dp).background(ThemeBase.color.fontPrice, CircleShape))
        }
    }
}
