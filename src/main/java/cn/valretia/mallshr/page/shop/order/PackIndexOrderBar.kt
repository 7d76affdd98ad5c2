/*
 * Draws the order list's header: a title bar above a horizontally scrolling row of status tabs.
 * The caller owns the selection, passing the current tab key in as menu and receiving the tapped
 * key through onClick, so a tab only changes colour once the caller passes the new key back.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 平台订单列表-列表-标签页pack
 * @param navController NavHostController 路由控制器
 * @param menu String 当前菜单
 * @param onClick Function1<[@kotlin.ParameterName] String, Unit> 点击事件
 */
@Composable
fun PackIndexOrderBar(
    navController: NavHostController,
    menu: String = "ALL",
    onClick: (menu: String) -> Unit,
) {
    // Each entry pairs a display title with the key that is both sent to onClick and compared
    // against menu; the default "ALL" matches the first entry, so it starts highlighted.
    val dataMenuList = listOf(
        DatumOrder.Menu("全部", "ALL"),
        DatumOrder.Menu("待发货", "SENDWAIT"),
        DatumOrder.Menu("已发货", "SENDCOMPLETE"),
        DatumOrder.Menu("售后", "AFTER"),
        DatumOrder.Menu("已完成", "COMPLETE"),
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompBarBase(navController, "订单管理")

        // The horizontal scroll lets the tabs run past the screen width at a fixed 40dp height
        // instead of being squeezed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            dataMenuList.forEach {
                // Only the tab whose key equals menu gets the fill colour; a menu value matching
                // no key leaves every tab in the primary font colour.
                CompTextBase(
                    text = it.title,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp).styleClickable { onClick(it.name) },
                    color = if (menu == it.name) ThemeBase.color.fillBtn else ThemeBase.color.fontPrimary,
                )
            }
        }
    }
}
