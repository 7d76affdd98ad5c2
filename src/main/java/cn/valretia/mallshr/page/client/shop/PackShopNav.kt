/*
 * Draws a shop navigation row with category and customer-service icon tags on the left and a love
 * button stretched over the remaining width. It holds no state: the loved flag comes from the
 * caller, and each tap only invokes its callback, so the caller must recompose with an updated
 * loved value for the button to change.
 */
package cn.valretia.mallshr.page.client.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonFullLove
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackShopNav(
    loved: Boolean,
    onCate: () -> Unit,
    onCustomer: () -> Unit,
    onLove: () -> Unit,
) {
    // Start arrangement packs the tags left; the weighted button absorbs all leftover width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label means "category"; it gets 12dp padding on each side.
        CompTagIconVer(
            modifier = Modifier.padding(horizontal = 12.dp),

            icon = ThemeBase.icon.cate,
            iconSize = 20.dp,

            title = "分类",
            titleSize = ThemeBase.fontSize.min,

            onClick = { onCate() },
        )

        // Styled identically to the category tag so both line up; the label means "customer
        // service".
        CompTagIconVer(
            modifier = Modifier.padding(horizontal = 12.dp),

            icon = ThemeBase.icon.customer,
            iconSize = 20.dp,

            title = "客服",
            titleSize = ThemeBase.fontSize.min,

            onClick = { onCustomer() },
        )

        // weight(1f) comes first, so the 12dp start padding insets the button inside its share of
        // the width rather than adding to it.
        CompButtonFullLove(
            followed = loved,

            modifier = Modifier
                .weight(1f)
                .height(28.dp)
                .padding(start = 12.dp),

            onClick = { onLove() },
        )
    }
}
