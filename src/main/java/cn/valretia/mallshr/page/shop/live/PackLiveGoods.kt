/*
 * Shows live-stream goods in a bottom sheet whose visibility, list and paging live in
 * PackLiveGoodsState. Refresh, paging and row removal call that state's suspend methods through
 * one coroutine scope, and sending a row passes it to onSend and then closes the sheet.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.page.shop.goods.PackGoodsInfo
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

@Composable
fun PackLiveGoods(
  state: PackLiveGoodsState, onSend: (DatumLive.GoodsItem) -> Unit
) {
  CoreSheetBottom(state.show, .8f, { state.show = false }) {
    // Refreshes and page loads launched from this scope are cancelled when the sheet content
    // leaves composition.
    val scope = rememberCoroutineScope()
    CompLayPull({
      scope.launch {
        state.onRefresh()
      }
    }) {
      LazyColumn(
        Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(1.dp)
      ) {
        // The header fills the list's full height and puts the title at its bottom, so the goods
        // rows start one screen below.
        item(key = "box") {
          Column(
            Modifier
              .fillParentMaxHeight()
              .padding(10.dp, 8.dp, 10.dp, 20.dp), Arrangement.Bottom
          ) {
            Text("直播商品列表", Modifier.align(CenterHorizontally))
          }
        }
        // Keys must be unique or LazyColumn fails. Rows are numbered i + 1, starting from 1, while
        // onDown gets the zero-based index and the goodsId.
        itemsIndexed(state.pageDataList, key = { _, it ->
          it.itemKey
        }) { i, it ->
          PackGoodsInfo(
            i + 1, it.goodsName, it.goodsStock, it.goodsPrice, it.marketPrice, it.goodsUnit,
            ToolUrl.toA(it.goodsThumb, ZipSize.Fill290), it.skuState, it.skuList,
            onClose = { scope.launch { state.onDown(i, it.goodsId) } }, onSend = {
              onSend(it)
              state.show = false
            }
          )
        }
        // The footer's first action loads the next page and its second runs onRefresh again.
        item(key = "load") {
          CompPageLoad(state.pageState, {
            scope.launch {
              state.onNextPage()
            }
          }, {
            scope.launch {
              state.onRefresh()
            }
          })
        }
      }
    }
  }
}
