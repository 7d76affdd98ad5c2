/*
 * Renders an order's action bar as a rounded row in which each tag appears only when its boolean
 * flag on the order state is set, and forwards its click to the matching callback. The composable
 * holds no state, so which tags show follows whatever flags the caller passes on each
 * recomposition.
 */
package cn.valretia.mallshr.page.client.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackOrderInfoMenu(
    data: DataOrder.InfoState,
    onCancel: () -> Unit,
    onAfter: () -> Unit,
    onDel: () -> Unit,
    onCustomer: () -> Unit,
    onPay: () -> Unit  // 待付款
) {
    // Padding before background insets the filled rounded shape 8dp from each side, and the second
    // padding keeps the tags 8dp inside it. With every flag false the row still draws as an empty
    // strip.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Tags keep this fixed order; SpaceAround spreads whichever ones are shown evenly across
        // the width.
        if (data.cancelStateNew) CompTagIconVer(
            icon = ThemeBase.icon.after,
            iconSize = 20.dp,
            title = "取消",
            titleSize = ThemeBase.fontSize.little,
            onClick = onCancel
        )
        if (data.refundStateNew) CompTagIconVer(
            icon = ThemeBase.icon.after,
            iconSize = 20.dp,
            title = "申请售后",
            titleSize = ThemeBase.fontSize.little,
            onClick = onAfter
        )
        if (data.delStateNew) CompTagIconVer(
            icon = ThemeBase.icon.close,
            iconSize = 20.dp,
            title = "删除",
            titleSize = ThemeBase.fontSize.little,
            onClick = onDel
        )
        if (data.payStateNew) CompTagIconVer(
            icon = ThemeBase.icon.payWait,
            iconSize = 20.dp,
            title = "支付",
            titleSize = ThemeBase.fontSize.little,
            onClick = onPay
        )
    }
}
