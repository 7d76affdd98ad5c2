/*
 * Shows a goods detail card as a full-width column: name, price with its unit, then one row of
 * tags for minimum order, inventory and sales. It holds no state and only turns the counts into
 * strings, so every value shown is what the caller passes.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 详情卡片打包（商品基础用）
 * @param goodsName 商品名字
 * @param goodsPrice 商品价格
 * @param goodsPriceType 价格类型
 * @param goodsInventory 商品库存
 * @param goodsOrderCount 商品起售数
 * @param goodsActual 商品销量
 */

/**
 * 拓展版详情卡片
 */
@Composable
fun PackGoodsBase(
    goodsName : String = "",
    goodsPrice : Long = 0,
    goodsPriceType : String = "",
    goodsInventory: Int = 0,
    goodsOrderCount: Int = 1,
    goodsActual: Int = 0
) {

    // Background comes before padding, so the 8dp inset lies inside the coloured area.
    Column (
        Modifier
            .fillMaxWidth()
            .background(color = ThemeBase.color.fontExtra)
            .padding(all = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CompTextBase (text = goodsName)

        // With no arguments the price is 0 and its unit is an empty string.
        CompStringPrice (
            price = goodsPrice,
            unit = goodsPriceType
        )

        // The row sets no spacing, so the tags sit directly next to each other.
        Row (
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CompTagText(
                title = "起售",
                label = goodsOrderCount.toString()
            )
            // The leading spaces in this title and the next are the only gap between tags; an
            // inventory of 25 shows the title followed by the label "25".
            CompTagText(
                title = "  库存",
                label = goodsInventory.toString()
            )
            CompTagText(
                title = "  销量",
                label = goodsActual.toString()
            )
        }

    }

}
