package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumGoods

import kotlinx.coroutines.launch

/**
 * Bottom sheet that edits one SKU row; state.index travels with the result so the caller knows
 * which row to replace.
 */
@Composable
fun PackGoodsSkuItemEdit(state: PackGoodsSkuItemEditState, onSub: (DatumGoods.SkuListItem, Int) -> Unit) {
    val chooseState = rememberCoreMediaChooseNew()
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current
    CoreSheetView(
        state.show,
        onDismiss = { state.show = false },
        eBottom = {
            CompBoxNav {
                CompButton(true, 40.dp, d = "确认") {
                    // The sheet is hidden only from inside the onSubCheck callback, so a check
                    // that never calls back leaves it open with the input intact.
                    pageScope.launch {
                        state.onSubCheck {
                            onSub.invoke(it, state.index)
                            state.show = false
                        }
                    }
                }
            }
        }
    ) {
        Column(
            Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            CompFormItem(
                l = "图片",
                center = false,
                e = {
                    CoreUpOneView(
                        state.upData,
                        onClick = { chooseState.onShow(DataMedia.ChooseType.Image, 1) }
                    )
                }
            )
            // Each input writes back by position through onInputAttr, so state.attr must keep its
            // order while the sheet is open.
            state.attr
                .forEachIndexed { index, datumGoodsAttrItem ->
                    CompFormItem(
                        must = true,
                        l = datumGoodsAttrItem.headName,
                        center = true,
                        rightSlot = {
                            CompInput(
                                i = datumGoodsAttrItem.valueNew,
                                onChange = {
                                    state.onInputAttr(index,it)
                                }
                            )
                        }
                    )
                }
            // Only price is marked required here; the three numeric fields are capped at 9
            // characters and kept as strings in state.
            CompFormItem(must = true, l = "价格", center = true, e = { Text("元") }, rightSlot = { CompInput(i = state.price, maxLen = 9, t = KeyboardType.Number, onChange = { state.price = it }) })
            CompFormItem(l = "库存", center = true, rightSlot = { CompInput(i = state.stock, maxLen = 9, t = KeyboardType.Number, onChange = { state.stock = it }) })
            CompFormItem(l = "重量", center = true, e = { Text("kg") }, rightSlot = { CompInput(i = state.weight, maxLen = 9, t = KeyboardType.Number, onChange = { state.weight = it }) })
        }
    }
    // These sit outside CoreSheetView, so they stay composed even while state.show is false.
    CoreToastNew(state.toastStateNew)
    // An empty selection does nothing; only the first chosen item, dm[0], is passed to onUp.
    CoreMediaChooseNew(chooseState) { dm ->
        if (dm.isNotEmpty())
            pageScope.launch {
            if (dm.isNotEmpty())
                pageScope.launch { state.onUp(context, dm[0]) }
        }
    }
}
