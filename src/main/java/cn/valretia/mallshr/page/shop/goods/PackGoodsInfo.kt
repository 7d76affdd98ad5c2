/*
 * Renders one goods row for a shop page: a cropped thumbnail with a count badge over its corner on
 * the left, and a column on the right holding the name, price and stock lines, and two action
 * buttons. The price and stock lines come either from skuList, with one PackSkuCount per entry,
 * or, when hasSkus is false, from a single PackSkuCount fed by the top-level stock, price and
 * marketPrice. The composable keeps no state of its own, and the buttons only call the onClose and
 * onSend lambdas the caller passes in.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButtonLoadPlan
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.theme.ThemeBase

/**
 * skuList is shown only when hasSkus is true, so passing a list with the default false ignores it.
 * With hasSkus true and an empty skuList, no price line appears at all. spec is passed as the unit
 * to every line in both branches.
 */
@Composable
fun PackGoodsInfo(
    count: Int = 0,
    name: String,
    //其他信息是单规格需要使用，多规则需要 sku获取
    stock: Int,
    price: Long,
    marketPrice: Long,
    spec: String = "",
    thumb: String,
    hasSkus: Boolean = false,
    skuList: List<DatumLive.GoodsSkuItem> = listOf(),
    bgColor: Color = ThemeBase.color.fillExtra,
    onClose: () -> Unit,
    onSend: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        //这里使用 box衬垫一层，因为下面的 Text 是采用 padding 来实现的，感觉 comp base 也应该解耦开，单独提供一个 padding 参数比较合适
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Because padding comes before size, the 4dp end gap sits outside the 64dp image,
            // making the slot 68dp wide. The clip after size rounds only the image itself.
            CompImageDefault(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(64.dp)
                    .clip(RoundedCornerShape(4.dp)),
                data = thumb,
                contentScale = ContentScale.Crop
            )

            // The badge is drawn after the image in the same Box, so it sits on top at the
            // top-left corner. Its rounded top-start and bottom-end corners line up with the
            // image's 4dp clip. With the default count, it shows "0".
            CompTextBase(
                modifier = Modifier
                    .background(
                        ThemeBase.color.fillBtn.copy(alpha = 0.7F),
                        shape = RoundedCornerShape(
                            topStart = 4.dp,
                            bottomEnd = 4.dp
                        )
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 1.dp
                    ),
                text = count.toString(),
                color = ThemeBase.color.fillBtnOn,
                fontSize = ThemeBase.fontSize.small,
            )
        }

        // weight(1F) gives this column all the width left over after the thumbnail slot, so the
        // button row below can reach the right edge.
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CompTextBase(
                text = name
            )

            if (hasSkus) {
                //这里暂时仍然实现，后期在回顾下
                skuList.forEach {
                    // Each SKU supplies its own name, price, stock and market price, while the
                    // unit always comes from the shared spec.
                    PackSkuCount(
                        skuName = it.skuName,
                        unitName = spec,
                        priceData = it.skuPrice,
                        skuCount = it.skuStock,
                        skuOldPrice = it.marketPrice,
                    )
                }
            } else {
                //没有 sku，那么使用顶层的默认信息
                PackSkuCount(
                    skuName = "",
                    unitName = spec,
                    priceData = price,
                    skuCount = stock,
                    skuOldPrice = marketPrice
                )
            }

            // spacedBy with Alignment.End packs the two buttons against the right edge, 8dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp,
                    alignment = Alignment.End
                ),
                verticalAlignment = Alignment.Top
            ) {
                // The first button triggers onClose and the second triggers onSend. Both buttons
                // are 24dp high.
                CompButtonLoadPlan(
                    height = 24.dp,
                    text = "下架",
                    fontSize = ThemeBase.fontSize.little,
                    onClick = { onClose() }
                )

                CompButtonLoadPlan(
                    height = 24.dp,
                    text = "推送",
                    fontSize = ThemeBase.fontSize.little,
                    onClick = { onSend() }
                )
            }
        }
    }
}
