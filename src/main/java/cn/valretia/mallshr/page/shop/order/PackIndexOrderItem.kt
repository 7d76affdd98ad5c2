/*
 * Renders one order card for an order list: a header with shop name and status, one goods row plus
 * a 1dp divider per item, then summary rows for order number and total price, kind count and
 * quantity, weight and date, and a row of action buttons. It keeps no state of its own. All data
 * comes in as parameters, and taps leave only through the three callbacks. Both a tap on the card
 * and the details button call onInfo.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagText
import cn.valretia.mallshr.dataset.DatumOrder
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * Every display field has an empty or zero default, but the three callbacks do not, so callers
 * must always pass them. If goodsItems is empty, the card shows only the header, summary rows and
 * buttons, with no dividers.
 */
@Composable
fun PackIndexOrderItem(
    orderNo:String = "",
    shopName:String = "",
    status:String = "",

    canSend:Boolean = false,
    canDelete:Boolean = false,

    goodsItems:List<DatumOrder.GoodsItem> = listOf(),
    totalPrice:Long = 0L,
    count:Int = 0,
    kindCount:Int = 0,
    date:String = "",
    weight:Int = 0,

    onInfo:()->Unit,
    onDel:()->Unit,
    onSend:()->Unit
){
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .styleClick{onInfo()}
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // SpaceBetween puts the shop name at the left edge and the status at the right.
        Row (
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            CompTextBase(text = shopName)
            CompTextBase(text = status, color = ThemeBase.color.fillBtn)
        }

        // Each item's DatumOrder fields go straight to PackOrderGoodsItem. The thumbnail URL is
        // built by ToolUrl.toA with ZipSize.Fill290.
        goodsItems.forEach{ goodsItem ->
            PackOrderGoodsItem(
                count = goodsItem.buyNub,
                price = goodsItem.goodsPrice,
                imageUrl = ToolUrl.toA(goodsItem.goodsThumb, ZipSize.Fill290),
                title = goodsItem.goodsName,
                subtitle = goodsItem.skuName,
                priceText = goodsItem.goodsUnit,
                totalPrice = goodsItem.totalFee
            )

            // A divider follows every item, the last one included, so the last divider also
            // separates the goods from the summary rows.
            Box( //作为分割线
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ThemeBase.color.border)
            )
        }

        Row (
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // totalPrice is passed raw as a Long to ToolMath.toRmb, so its unit is whatever toRmb
            // expects.
            CompTagText(title = "订单号:", label = orderNo)
            CompTextBase(
                text= ToolMath.toRmb(totalPrice),
                textWeight= FontWeight.Bold,
                fontStyle= FontStyle.Italic
            )
        }

        // The kind count and quantity are shown with plain toString, so zero displays as "0".
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            CompTagText(title = "品种:", label = kindCount.toString())
            CompTagText(title = "数量:", label = count.toString())
        }

        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The weight goes through ToolMath.toKg, while the date string is shown exactly as
            // given.
            CompTagText(title = "重量:", label = ToolMath.toKg(weight))
            CompTagText(title = "日期:", label = date)
        }

        // spacedBy with Alignment.End packs the buttons against the right edge with 8dp gaps. When
        // canDelete is false, the ship button moves up next to details.
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top
        ) {
            CompButtonPlain(title = "详情", onClick = {onInfo()})
            if( canDelete ){
                CompButtonPlain(title = "删除", onClick = {onDel()})
            }
            if( canSend ){
                CompButtonPlain(title = "发货", onClick = {onSend()})
            }
        }
    }
}
