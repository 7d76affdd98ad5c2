/*
 * Renders the goods page's top action bar: a filter tag, a category tag and an add-goods button in
 * one row. It holds no state of its own, and each tap goes straight to one of the three callbacks
 * the caller passes in.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.theme.ThemeBase

@Composable
internal fun PackGoodsNav(
    onAdd: () -> Unit,
    onCate: () -> Unit,
    onSearch: () -> Unit,
) {
    // Children sit 20dp apart and align to the top, so the two short tags and the 40dp button
    // share a top edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        CompTagIconVer(
            icon = ThemeBase.icon.search,
            iconSize = 18.dp,
            title = "筛选",
            titleSize = ThemeBase.fontSize.small,
        ) { onSearch() }
        CompTagIconVer(
            icon = ThemeBase.icon.cate,
            iconSize = 18.dp,
            title = "分类",
            titleSize = ThemeBase.fontSize.small,
        ) { onCate() }
        // weight(1F) gives this box the width left over after the two fixed-size tags, so the
        // full-width button fills the rest of the row.
        Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.TopStart) {
            CompButton(
                fullWidth = true,
                height = 40.dp,
                text = "添加商品",
            ) { onAdd() }
        }
    }
}
