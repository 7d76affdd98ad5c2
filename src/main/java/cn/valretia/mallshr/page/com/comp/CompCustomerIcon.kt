package cn.valretia.mallshr.page.com.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.theme.ThemeBase

/**
 * The customer-service entry of a top bar. It opens the customer-service session outside the chat
 * page, so a message that arrives meanwhile raises noReadState, shown as a dot on the icon.
 */
@Composable
fun CompCustomerIcon(comVm: ComVm, onClick: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(Unit) { comVm.onCustomerStart(context) }
    Box(contentAlignment = Alignment.TopEnd) {
        CompIconClick(ThemeBase.icon.customer) { onClick() }
        if (comVm.customerState.noReadState) {
            Box(
                Modifier
                    .padding(8.dp)
                    .size(8.dp)
                    .background(ThemeBase.color.fontPrice, CircleShape)
            )
        }
    }
}
