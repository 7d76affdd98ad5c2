/*
 * Draws the top block of the merchant home page: a colored band showing today's estimated income
 * and order count, with a rounded card of shortcut buttons laid over its lower edge. The caller
 * supplies the figures and an onNav callback; each shortcut only passes a route string from Root
 * to onNav, so navigation happens outside this composable.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.comp.tag.CompTagVerText
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

//商户端首页（管理）首屏
@Composable
fun PackManageHead(income: Long, orderCount: Int, onNav: (String) -> Unit) {
    // Both rows sit stacked at TopCenter, so overlap comes from padding: the band is status bar +
    // 12 + 64 + 40 dp tall, while the card starts at status bar + 80 dp, inside the band's 40 dp
    // bottom padding; changing either number moves the card.
    Box(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        //首屏、账目信息
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(ThemeBase.color.fillPrimary)
                .statusBarsPadding()
                .padding(top = 12.dp, bottom = 40.dp)
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Income goes through ToolMath.toRmb for display, while the order count is shown as a
            // plain integer string.
            CompTagVerText(ToolMath.toRmb(income), "今日预计收入", ThemeBase.color.fontExtra)
            CompTagVerText(orderCount.toString(), "今日订单", ThemeBase.color.fontExtra)
        }
        //首屏、快捷入口
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 80.dp, start = 12.dp, end = 12.dp)
                .statusBarsPadding()
                .background(ThemeBase.color.fontExtra, RoundedCornerShape(8.dp))
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // Opens the goods page by handing Root.PageShopGoods.route to onNav.
            CompTagIconVer(
                icon = ThemeBase.icon.goods,
                title = "商品",
                titleColor = ThemeBase.color.fontPrimary,
                onClick = { onNav(Root.PageShopGoods.route) }
            )
            // The wallet entry hands Root.PageShopFee.route to onNav.
            CompTagIconVer(
                icon = ThemeBase.icon.payWait,
                title = "钱包",
                titleColor = ThemeBase.color.fontPrimary,
                onClick = { onNav(Root.PageShopFee.route) }
            )
        }
    }
}
