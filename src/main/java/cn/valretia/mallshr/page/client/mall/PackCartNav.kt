/*
 * Draws the cart's bottom bar as a single row: a select-all checkbox, a column with the total
 * price and item count, and a checkout button. It keeps no state of its own; the caller supplies
 * the flag, totals and both callbacks.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormCheck
import cn.valretia.mallshr.comp.stringtext.CompStringPrice
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 购物车底部  分组组件 - 底部
 *  @param checked 是否全选
 *  @param  price  商品合计价格
 *  @param count 商品合计数量
 *  @param  onCheck   选中的事件
 *  @param  onSub   结算的事件
 */
@Composable
fun PackCartNav(checked:Boolean=false,price:Long=0,count:Int=0,onCheck:()->Unit,onSub:()->Unit){
    Row(modifier=Modifier.fillMaxWidth(),horizontalArrangement=Arrangement.Start,verticalAlignment= Alignment.CenterVertically){
        // A click only calls onCheck; the check mark changes only when the caller passes a new
        // checked value.
        CompFormCheck(selected=checked,onClick={ onCheck() })
        // weight(1f) gives this column all leftover width, pushing the button to the row's right
        // end.
        Column(modifier=Modifier
            .padding(start=8.dp)
            .weight(1f),verticalArrangement =Arrangement.Top ,horizontalAlignment =  Alignment.Start){
            CompStringPrice(price=price) // 合计价格
            CompTextBase(text="数量:${count}",fontSize=ThemeBase.fontSize.min) // 合计数量
        }
        // With fullWidth=false the button is sized by its text and padding instead of stretching.
        CompButton(fullWidth=false,height=40.dp,text="去结算",horizontalPadding=24.dp,onClick={ onSub() })
    }
}
