/*
 * Builds an order-management header: a navigation bar, then a horizontally scrollable row of
 * status filters. The caller owns the selection, because a tap only reports that entry's code
 * through onClick. The highlight moves only when the caller passes that code back as select.
 */
package cn.valretia.mallshr.page.client.order

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * With no select argument the first entry ("ALL") starts highlighted.
 */
@Composable
fun PackIndexOrderBar(
    navController: NavHostController,
    select: String = "ALL",
    onClick: (String) -> Unit
) {
    // 菜单选项
    val itempList = listOf(
        DataOrder.Menu("全部", "ALL"),
        DataOrder.Menu("待付款", "PAYWAIT"),
        DataOrder.Menu("待发货", "SENDWAIT"),
        DataOrder.Menu("已发货", "SENDCOMPLETE"),
        DataOrder.Menu("已送达", "ARRIVECOMPLETE"),
        DataOrder.Menu("售后", "AFTER"),
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 导航条
        CompBarBase(
            navController = navController, title = "订单管理"
        )

        // horizontalScroll lets the six entries run past the screen width instead of being
        // squeezed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            itempList.forEach { item ->
                CompTextBase(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .styleClickable {
                            // Sends the code, not the displayed title, so callers handle the same
                            // strings used for select.
                            onClick(item.name)
                        },
                    text = item.title,
                    color = if (select == item.name) {
                        // The match is exact string equality, so a select of "all" highlights no
                        // entry.
                        ThemeBase.color.fillBtn
                    } else {
                        ThemeBase.color.fontPrimary
                    }
                )
            }
        }
    }
}
