/*
 * Shows a bottom sheet for editing one SKU entry, with an image upload slot, one required input
 * per attribute, and price, stock and weight fields, all read from and written back into the
 * shared state object. Confirming runs the state's check in a coroutine and, through its callback,
 * hands the resulting item and the state's index to onSub before hiding the sheet. Picking an
 * image goes through one media chooser whose result is uploaded via the state. The toast and
 * chooser are drawn beside the sheet.
 */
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

@Composable
fun PackGoodsSkuItemEdit(state: PackGoodsSkuItemEditState, onSub: (DatumGoods.SkuListItem, Int) -> Unit) {
    // The same chooser state is opened by the upload slot and read by CoreMediaChooseNew at the
    // bottom, so both must share this one instance.
    val chooseState = rememberCoreMediaChooseNew()
    val pageScope = rememberCoroutineScope()
    // Captured here because onUp needs a Context and runs later inside a coroutine.
    val context = LocalContext.current
    CoreSheetView(
        state.show,
        onClose = { state.show = false },
        footerContent = {
            CompBoxNav {
                CompButton(true, 40.dp, text = "确认") {
                    pageScope.launch {
                        // The sheet closes only inside this callback, so it stays open if
                        // onSubCheck never calls it.
                        state.onSubCheck {
                            // state.index is passed back so the caller can tell which SKU row the
                            // item belongs to.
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
                title = "图片",
                highlighted = false,
                leading = {
                    CoreUpOneView(
                        state.upData,
                        onMediaShow = { chooseState.onShow(DataMedia.ChooseType.Image, 1) }
                    )
                }
            )
            // The loop index is the item's position in state.attr, and onInputAttr uses it to
            // update that same entry.
            state.attr
                .forEachIndexed { index, datumGoodsAttrItem ->
                    CompFormItem(
                        required = true,
                        title = datumGoodsAttrItem.headName,
                        highlighted = true,
                        trailing = {
                            CompInput(
                                value = datumGoodsAttrItem.valueNew,
                                onValueChange = {
                                    state.onInputAttr(index,it)
                                }
                            )
                        }
                    )
                }
            // Values stay as strings of at most 9 characters; nothing here converts them to
            // numbers.
            CompFormItem(required = true, title = "价格", highlighted = true, leading = { Text("元") }, trailing = { CompInput(value = state.price, maxLength = 9, keyboardType = KeyboardType.Number, onValueChange = { state.price = it }) })
            CompFormItem(title = "库存", highlighted = true, trailing = { CompInput(value = state.stock, maxLength = 9, keyboardType = KeyboardType.Number, onValueChange = { state.stock = it }) })
            CompFormItem(title = "重量", highlighted = true, leading = { Text("kg") }, trailing = { CompInput(value = state.weight, maxLength = 9, keyboardType = KeyboardType.Number, onValueChange = { state.weight = it }) })
        }
    }
    CoreToastNew(state.toastStateNew)
    CoreMediaChooseNew(chooseState) { dm ->
        if (dm.isNotEmpty())
            pageScope.launch {
            if (dm.isNotEmpty())
                // Only the first chosen item is uploaded, which matches the chooser being opened
                // with a count of 1.
                pageScope.launch { state.onUp(context, dm[0]) }
        }
    }
}
