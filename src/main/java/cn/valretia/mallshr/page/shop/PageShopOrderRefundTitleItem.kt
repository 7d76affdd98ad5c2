/*
 * Adds a single lazy-list row that shows pageVm.state.stateNameNew as text with 8 dp padding, read
 * again on each recomposition.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.stringtext.CompTextBase

fun LazyListScope.PageShopOrderRefundTitleItem(pageVm: ScreenOrderRefundVm) {
    item { //标题
        CompTextBase(
            modifier = Modifier.padding(8.dp),
            text = pageVm.state.stateNameNew,
        )
    }
}
