/*
 * Builds the bottom action bar of a goods page: shop and customer-service icon tags on the left,
 * then a pill-shaped pair of purchase buttons filling the remaining width. It keeps no state; each
 * tap is passed out through a callback. Both purchase buttons share the single onBuy callback and
 * are told apart only by its Boolean argument.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackGoodsNav(
    onBuy: (buyDirectly: Boolean) -> Unit,
    onCustomer: () -> Unit,
    onShop: () -> Unit,
) {
    // Centres the icon tags and the 36dp buttons vertically, since they differ in height.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each icon tag gets a 20dp icon, a label in the smallest theme font size, and 8dp of
        // padding on each side.
        CompTagIconVer(
            Modifier.padding(horizontal = 8.dp),
            ThemeBase.icon.shop,
            20.dp,
            "店铺",
            ThemeBase.fontSize.min,
            onClick = { onShop() }
        )
        CompTagIconVer(
            Modifier.padding(horizontal = 8.dp),
            ThemeBase.icon.customer,
            20.dp,
            "客服",
            ThemeBase.fontSize.min,
            onClick = { onCustomer() }
        )
        // Takes all the width left after the shop and customer-service icons, and the two weighted
        // boxes inside split it evenly.
        Row(
            Modifier
                .weight(1f)
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The left half is rounded only on its start corners. The 18dp radius is half of the
            // 36dp height, so that end is a full semicircle and the two halves together read as
            // one pill.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(
                        ThemeBase.color.fillBtn,
                        shape = RoundedCornerShape(topStart = 18.dp, bottomStart = 18.dp),
                    )
                    .styleClickable {
                        // Passes false for the "add to cart" button, meaning the item is not
                        // bought directly.
                        onBuy(false)
                    },
                contentAlignment = Alignment.Center
            ) {
                CompTextBase(
                    text = "加入购物车",
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fillBtnOn,
                )
            }

            // The right half uses the same fill colour at 90% alpha, so the two halves stay
            // distinguishable while sharing one hue. It is rounded only on its end corners.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(
                        ThemeBase.color.fillBtn.copy(alpha = 0.9f),
                        shape = RoundedCornerShape(topEnd = 18.dp, bottomEnd = 18.dp),
                    )
                    .styleClickable {
                        // Passes true for "buy now", the direct-purchase path.
                        onBuy(true)
                    },
                contentAlignment = Alignment.Center
            ) {
                CompTextBase(
                    text = "立即购买",
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fillBtnOn,
                )
            }
        }
    }
}
