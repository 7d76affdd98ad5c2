/*
 * Shows each attribute group of a product as a name label above a wrapping row of tags. A tag is
 * selected when keyList holds its key at the group's position, and shows the mark when
 * optionalList lacks its key. Taps go to onAttr as the group index, the tag index and the Boolean
 * the tag reports.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.layout.CompLayoutWrap
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.comp.tag.CompTagMarkEnd
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackGoodsSkuAttr(      //商品属性和规格
    list : List<DataGoods.BuyHeadAttrList>,
    keyList : List<Int>,
    optionalList : List<Int>,
    onAttr : (Int, Int, Boolean) -> Unit
){
    Column(Modifier.fillMaxWidth()) {
        list.forEachIndexed { index, item ->
            CompTextBase(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                text = item.name
            )
            CompLayoutWrap {
                item.list.forEachIndexed { i, it ->
                    CompTagMarkEnd(
                        onClick = remember(onAttr,index,i) { { b :Boolean -> onAttr(index,i,b) } },
                        selected = onCheckState(keyList,index, it.key),
                        text = it.name, mark = "缺货",
                        showMark = onCheckNoGoods(optionalList,it.key),
                        height = 32.dp,
                        fontSize = ThemeBase.fontSize.small,
                        horizontalPadding = 8.dp
                    )
                }
            }
        }
    }
}

private fun onCheckNoGoods(
    list : List<Int>,
    v : Int
) : Boolean {
    // Example: list [3, 5] and v 4 gives true; an empty list marks every tag.
    return list.find { it == v } == null
}

private fun onCheckState(
    list: List<Int>,
    index: Int,
    v: Int
) : Boolean {
    // An index past the end of the list gives null, so no tag in that group is selected.
    return list.getOrNull(index) == v
}
