/*
 * Draws a full-width bottom navigation bar with four fixed entries, each shown as an icon above a
 * title. The caller passes the selected NavType, which colours the matching title, and gets the
 * tapped entry's type through onClick. The bar keeps no selection state, so the highlight only
 * moves when the caller passes a new type.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.page.client.index.PageIndexData.NavItem
import cn.valretia.mallshr.page.client.index.PageIndexData.NavType
import cn.valretia.mallshr.theme.ThemeBase

//底部导航

@Composable
fun PackIndexNav(
    type: NavType = NavType.Home,
    onClick: (NavType) -> Unit = {},
) {

    // The list is rebuilt on each recomposition, and its order sets the left-to-right order in the
    // bar.
    var navList = listOf(
        NavItem(NavType.Home, "首页", ThemeBase.icon.home),
        NavItem(NavType.Group, "圈子", ThemeBase.icon.group),
        NavItem(NavType.Mall, "回流", ThemeBase.icon.goods),
        NavItem(NavType.User, "我的", ThemeBase.icon.user),
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillNav)
    ){
        CompBoxNav {

            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                for (item in navList){
                    // weight(1f) gives each entry an equal share of the row, so four entries get a
                    // quarter each.
                    CompTagIconVer(
                        Modifier.weight(1f),
                        item.icon,
                        title = item.title,
                        titleSize = ThemeBase.fontSize.small,
                        titleColor = if(type == item.type) ThemeBase.color.fillPrimary else ThemeBase.color.fontSecondary
                    ) {
                        // This also fires when the tapped entry is already the selected one.
                        onClick.invoke(item.type)
                    }
                }
            }

        }
    }

}
