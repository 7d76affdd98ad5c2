/*
 * Holds Compose state for the shop category list. onShow loads the list only while it is still
 * empty, and onRefresh always reloads. Both go through onList, which sets cardStatus from the
 * response. Because onList suspends, show turns true only after a first load has finished.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods

class PackGoodsShopCateState {
    var show by mutableStateOf(false)
    var cardStatus by mutableStateOf(CompCardDataStatus.Loading)
    val pageDataList = mutableStateListOf<DatumGoods.ShopCateItem>()

    var pageDataCurrent by mutableIntStateOf(1)

    suspend fun onShow() {
        if (pageDataList.isEmpty()) {
            onList()
        }
        show = true
    }

    suspend fun onRefresh() {
        onList()
    }

    private suspend fun onList() {
        try {
            val d = NetGoods.instance().onShopCate()
            // A non-200 code keeps the old list and sets the card to No, as a thrown exception
            // does.
            if (d.errorCode == 200) {
                // Clearing before adding replaces the whole list, so a refresh never appends
                // duplicates of the items already shown.
                pageDataList.clear()
                pageDataList.addAll(d.list)
                cardStatus = CompCardDataStatus.Success
            } else {
                cardStatus = CompCardDataStatus.No
            }
        } catch (e: Exception) {
            cardStatus = CompCardDataStatus.No
        }
    }
}
