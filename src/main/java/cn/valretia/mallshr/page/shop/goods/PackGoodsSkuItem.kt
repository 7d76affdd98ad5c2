/*
 * Renders one SKU row of a goods entry, with a cropped 48dp thumbnail on the left and, on the
 * right, the SKU name, three title-and-label tags and a right-aligned pair of action buttons. The
 * composable keeps no state of its own. It reads every shown value from the given SkuListItem and
 * hands button clicks to the caller's onEdit and onDel lambdas, so the parent owns any editing,
 * deletion and refresh that follows. The info column takes weight 1f, so it fills whatever width
 * is left after the thumbnail and its 4dp end padding.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonLoadPlan
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * Both callbacks take no arguments, so the caller must capture which SKU the row belongs to, for
 * example by building a fresh pair of lambdas for each item in a list.
 */
@Composable
fun PackGoodsSkuItem(
    data: DatumGoods.SkuListItem,
    onEdit: () -> Unit,
    onDel: () -> Unit
) {
    // 商品SKU项
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // SKU缩略图
        CompImageDefault(
            Modifier
                .padding(end = 4.dp)
                .size(48.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(ThemeBase.color.fillBase),
            ToolUrl.toA(data.skuThumb, ZipSize.Fill290),
            contentScale = ContentScale.Crop
        )
        // SKU信息
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SKU-名
            CompTextBase(text = data.skuName)
            // SKU-标签
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Price and weight go through ToolMath helpers before display, so their unit
                // formatting lives there and not in this row.
                CompTagText(title = "价格", label = ToolMath.toRmbUnit(data.skuPrice))
                // Stock is shown with a plain toString and no unit, so a stock of 0 appears as the
                // text 0 rather than being hidden.
                CompTagText(title = "库存", label = data.skuStock.toString())
                CompTagText(title = "重量", label = ToolMath.toKgUnit(data.skuWeight))
            }
            // 操作菜单
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // 编辑按钮
                CompButtonLoadPlan(
                    text = "编辑",
                    fontSize = ThemeBase.fontSize.little,
                    height = 24.dp,
                    onClick = { onEdit() }
                )
                // 删除按钮
                CompButtonLoadPlan(
                    text = "删除",
                    fontSize = ThemeBase.fontSize.little,
                    height = 24.dp,
                    onClick = { onDel() }
                )
            }
        }
    }
}
