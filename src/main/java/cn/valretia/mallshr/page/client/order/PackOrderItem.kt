/*
 * Renders one order card for a client order list from values and flags passed in by the caller,
 * keeping no state of its own. From top to bottom it shows a shop header, one row per goods item,
 * then rows for the order number and total, kind and count, and the date. A right-aligned button
 * bar ends the card. Every tap is forwarded to a caller callback, and the caller decides which
 * optional buttons appear.
 */
package cn.valretia.mallshr.page.client.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemCount
import cn.valretia.mallshr.comp.shop.CompShopCellOrder
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
internal fun PackOrderItem(
    orderId: String,
    stateName: String = "",
    shopName: String = "",
    deliveryType: String = "",        // 配送类型
    showDelete: Boolean = false,
    showPay: Boolean = false,
    showCancel: Boolean = false,
    goodsList: List<DataOrder.GoodsItem> = emptyList(),
    totalFee: Long = 0,
    goodsCount: Int = 0,    // 总数
    goodsKind: Int = 0, // 品种
    date: String = "",    // 下单时间
    onMessage: () -> Unit,    // 消息
    onIfo: () -> Unit,
    onDel: () -> Unit,
    onPay: () -> Unit,
    onCancel: () -> Unit,    // 取消按钮
) {
    // The whole card is clickable and calls onIfo, the same as the 详情 button. Padding comes after
    // styleClick in the chain, so the padded margin stays inside the click and hover area.
    Column(
        modifier = Modifier.fillMaxWidth().background(ThemeBase.color.fillExtra).styleClick(
            fillColor = ThemeBase.color.fillExtra,
            hoverColor = ThemeBase.color.fillBase,
        ) {
            onIfo()
        }.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // 商家
        CompShopCellOrder(shopName, stateName, if (deliveryType == "B") "自提" else "") {
            // The shop cell forwards its click to onMessage. Its third argument is 自提 only when
            // deliveryType is exactly B, and an empty string for any other value.
            onMessage()
        }
        // 商品列表
        for (item in goodsList) {
            // Each item's thumbnail URL goes through ToolUrl.toA with ZipSize.Fill290. Each row's
            // amount is that item's own totalFee, which is separate from the order-level totalFee.
            // An empty goodsList renders no item rows.
            CompGoodsItemCount(
                count = item.buyNub,
                price = item.goodsPrice,
                imageUrl = ToolUrl.toA(item.goodsThumb, ZipSize.Fill290),
                subTitle = item.skuName,
                title = item.goodsName,
                priceSuffix = item.goodsUnit,
                amount = item.totalFee,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            CompTagText("订单号:", orderId)
            // The order total is formatted by ToolMath.toRmb. SpaceBetween keeps it at the right
            // edge, opposite the order number.
            CompTextBase(
                text = ToolMath.toRmb(totalFee),
                textWeight = FontWeight.Bold,
                fontStyle = FontStyle.Italic
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Kind and count are shown exactly as passed in. They are not computed from goodsList.
            CompTagText("品种:", goodsKind.toString())
            CompTagText("数量:", goodsCount.toString())
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            CompTagText("日期:", date)
        }
        //详情 删除 取消 支付
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        ) {
            // 详情 is unconditional. The optional buttons follow in the fixed order 删除, 取消, 支付. With
            // spacedBy using Alignment.End, any hidden ones leave no gap.
            CompButtonPlain("详情") {
                onIfo()
            }
            if (showDelete) {
                CompButtonPlain("删除") {
                    onDel()
                }
            }
            if (showCancel) {
                CompButtonPlain("取消") {
                    onCancel()
                }
            }
            if (showPay) {
                CompButtonPlain("支付") {
                    onPay()
                }
            }
        }
    }
}
