/*
 * Draws one goods line of an order: a cropped 48dp picture, then the title, an optional spec line,
 * and a price row with the unit price on the left and the quantity above the subtotal on the
 * right.
 */
package cn.valretia.mallshr.page.client.order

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

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Every argument has a default, so with none given the row shows "×0" and zero prices. The
 * subtotal is shown as passed in; it is never computed from price and quantity here.
 */
@Composable
fun PackGoodsItem(quantity : Int=0,price : Long=0,imageUrl:String="",title:String = "",
                  spec:String="", unit : String="",subtotal : Long=0,) {
    Row(Modifier.fillMaxWidth().background(ThemeBase.color.fillExtra).padding(8.dp),
        horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.Top) {

        //商品图片
        CompImageDefault(Modifier.padding(end = 4.dp).size(48.dp)
            .clip(RoundedCornerShape(4.dp)).background(ThemeBase.color.fillBase),data = imageUrl,contentScale = ContentScale.Crop)

        // Weight 1f gives the text column all the width left after the image, which takes 52dp
        // including its end padding.
        Column(modifier = Modifier.weight(1f),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            //商品标题
            CompTextBase(text = title)
            // The spec line is skipped when it is empty or the literal "0".
            if((spec.length >0) && (spec != "0")){
                //细节
                CompTextBase(text = spec, fontSize = ThemeBase.fontSize.small,color = ThemeBase.color.fontSecondary)
            }

            //价格
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // Only the unit price gets the unit; the subtotal below is drawn without one.
                CompStringPrice(price, unit,)
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                    //数量
                    CompTextBase(text = "×" + quantity)
                    CompStringPrice(subtotal )
                }
            }
        }

    }
}
