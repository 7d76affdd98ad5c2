/*
 * Draws a full-width shop-center menu bar with three fixed entries, each an icon over a small
 * title, in equal-width slots. The caller passes the selected type: the matching entry's title
 * uses the primary fill color, the others the secondary font color. Tapping an entry reports its
 * type through onClick. No selection is kept here, so the caller must pass a new type for the
 * highlight to move.
 */
package cn.valretia.mallshr.page.shop.index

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
import cn.valretia.mallshr.dataset.DatumCom
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 店铺中心：功能菜单
 */
@Composable
fun PackIndexNav(
    type: DatumCom.NavType = DatumCom.NavType.Order,
    onClick:(DatumCom.NavType)->Unit = {}
){
    // Rebuilt on each recomposition; its order sets the left-to-right order of the entries.
    val navList = listOf(
        DatumCom.NavItem(DatumCom.NavType.Order, "订单", ThemeBase.icon.home),
        DatumCom.NavItem(DatumCom.NavType.Manage, "管理", ThemeBase.icon.group),
        DatumCom.NavItem(DatumCom.NavType.Live, "直播", ThemeBase.icon.goods),
    )

    Box(
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillNav)
    ) {
        CompBoxNav {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // weight(1f) on every entry splits the row evenly, a third each.
                navList.forEach { item ->
                    CompTagIconVer(
                        modifier = Modifier.weight(1f),
                        icon = item.icon,
                        title = item.title,
                        titleSize = ThemeBase.fontSize.small,
                        titleColor = if (type == item.type) {
                            // Only the entry whose type equals type is highlighted; with the
                            // default Order, that is the first.
                            ThemeBase.color.fillPrimary
                        }else {
                            ThemeBase.color.fontSecondary
                        },
                        onClick = {
                            onClick(item.type)
                        }
                    )
                }
            }
        }
    }
}
