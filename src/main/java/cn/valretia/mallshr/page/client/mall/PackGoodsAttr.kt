/*
 * Renders a full-width column of cells, with a fixed heading cell on top and then one cell per
 * attribute showing its name and its value as right text.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.dataset.DataGoods

/**
 * parameter
 */
@Composable
internal fun PackGoodsAttr(list:List<DataGoods.InfoAttr>){
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        CompCellCom(
            title = "产品参数"
        )
        // An empty list still shows the heading cell on its own.
        list.onEach {
            CompCellCom(
                title = it.name,
                rightText = it.value
            )
        }
    }
}
