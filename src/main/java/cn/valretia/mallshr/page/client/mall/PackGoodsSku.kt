/*
 * Renders a SKU picker sheet from a shared PackGoodsSkuState, and only while state.show is true.
 * Attribute taps go to state.onAttr and quantity changes to state.onBuyNub. The single button then
 * calls onBuy or onCart depending on buyDataState and clears show to hide the sheet.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormNumber
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.launch

@Composable
fun PackGoodsSku(
  state: PackGoodsSkuState,
  onBuy: () -> Unit,
  onCart: () -> Unit,
) {
  if (state.show) {
    // The scope exists only while the sheet is shown, so a pending onBuyNub coroutine is cancelled
    // once show turns false and this branch leaves composition.
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize()) {
      PackGoodsSkuGoods(
        thumb = state.skuDataThumb,
        name = state.skuDataName,
        subtitle = state.skuDataSkuName,
        price = state.skuDataPrice,
        priceSuffix = state.skuDataUnit,
        stock = state.skuDataStock,
      )
      // Weight 1f gives this column the height left between the goods header and the quantity row,
      // so a long attribute list scrolls while the price and button stay fixed.
      Column(
        modifier = Modifier
          .weight(
            weight = 1f,
          )
          .fillMaxWidth()
          .verticalScroll(
            state = rememberScrollState(),
            reverseScrolling = false,
          ),
      ) {
        PackGoodsSkuAttr(
          list = state.headListData,
          keyList = state.skuAttrIdListData,
          optionalList = state.optionalAttrListData,
        ) { keyIndex, attrId, change ->
          state.onAttr(keyIndex, attrId, change)
        }
      }
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // With skuDataLowest 2 and skuDataUnit "kg", the label shows "2kg" followed by the
        // minimum-order suffix.
        CompTextBase(
          text = "${state.skuDataLowest}${state.skuDataUnit}起售",
          fontSize = ThemeBase.fontSize.small,
        )
        // The quantity is bounded below by the minimum order and above by stock; onMax and onMin
        // are empty, so reaching a bound triggers nothing here.
        CompFormNumber(
          max = state.skuDataStock,
          min = state.skuDataLowest,
          value = state.skuDataBuyNub,
          onNormal = {
            scope.launch {
              state.onBuyNub(it)
            }
          },
          onMax = {},
          onMin = {},
        )
      }
      CompBoxNav {
        // Stays disabled until a SKU is chosen (skuCheck).
        CompButton(
          text = if (state.buyDataState) "立即购买" else "加入购物车",
          fullWidth = true,
          height = 40.dp,
          disabled = !state.skuCheck,
          onClick = {
            if (state.buyDataState) {
              onBuy()
              // Hiding runs after the buy callback returns.
              state.show = false
            } else {
              onCart()
              // Hiding runs after the cart callback returns.
              state.show = false
            }
          },
        )
      }
    }
    // The toast is drawn outside the column but still only while the sheet is shown.
    CoreToastNew(state = state.toastStateNew)
  }
}
