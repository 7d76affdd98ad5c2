/*
 * Shows a scrollable list of shop categories headed by a fixed "全部" entry and reports the tapped
 * category through onSub. A status card driven by state.cardStatus is shown next to the list, and
 * its refresh action runs the state's onRefresh inside a coroutine.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.style.styleClick

import kotlinx.coroutines.launch

@Composable
fun PackGoodsShopCate(state:PackGoodsShopCateState, onSub:(DatumGoods.ShopCateItem)->Unit){
    // The scope belongs to this composition, so a refresh that is still running is cancelled when
    // this content leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        // The leading entry sends a made-up item with cateId 0 rather than an entry from
        // pageDataList.
        item(
            key = "all",
        ){
            CompTextBase(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 16.dp)
                    .styleClick { onSub(DatumGoods.ShopCateItem( cateId = 0, cateName = "全部")) },
                text = "全部",
                textAlign = TextAlign.Center,
            )
        }
        // The values of cateId must be unique within pageDataList, because LazyColumn rejects
        // duplicate keys.
        items(
            items = state.pageDataList,
            key = { it.cateId },
        ){ item->
            CompTextBase(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 16.dp)
                    .styleClick { onSub(item) },
                text = item.cateName,
                textAlign = TextAlign.Center,
            )
        }
    }

    // Launching the refresh in the remembered scope lets the click handler return at once rather
    // than wait for onRefresh.
    CompCardInfo(
        state = state.cardStatus,
        onRefresh = { coroutineScope.launch { state.onRefresh() } }
    )
}
