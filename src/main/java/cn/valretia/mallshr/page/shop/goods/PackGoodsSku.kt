/*
 * Builds a sheet for editing a good's SKUs. It has a header of attribute chips, a list of SKU rows
 * and a confirm footer. All data lives in BaleGoodsSkuState, and the composables only read its
 * lists and call its handlers. Adding or editing a SKU goes through state.skuState inside a
 * coroutine, and a new SKU is only allowed once at least one attribute exists. Attributes are
 * named in a nested bottom sheet driven by state.attrState.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.button.CompButtonEditDel
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew

import kotlinx.coroutines.launch

@Composable
fun PackGoodsSku(state: BaleGoodsSkuState, onSub: () -> Unit) {
    // Opening the SKU editor and submitting an attribute are launched in this scope, which is tied
    // to this composable.
    val pageScope = rememberCoroutineScope()
    // The context is passed to skuState each time the SKU editor is opened.
    val context = LocalContext.current
    CoreSheetView(
        show = state.show,
        onClose = { state.show = false },
        headerContent = {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Opens the attribute editor with no name or index, while the chip edit
                    // buttons below pass both.
                    CompButton(
                        text = "增加属性",
                        onClick = { state.attrState.onShow() },
                    )
                    CompButton(
                        text = "增加规格",
                        onClick = {
                            pageScope.launch {
                                // A SKU is built from the attributes, so with an empty
                                // headDataList a toast is shown instead of the editor.
                                if (state.headDataList.isNotEmpty()) {
                                    state.skuState.onShow(state.headDataList, context)
                                } else {
                                    state.toastStateNew.onToastShow("属性不能为空")
                                }
                            }
                        }
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(horizontal = 8.dp)
                        .horizontalScroll(rememberScrollState()),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each chip's edit and delete use its position i in headDataList as it was at
                    // this composition, so the handlers address attributes by index.
                    state.headDataList.forEachIndexed { i, item ->
                        CompButtonEditDel(
                            text = item.name,
                            onEdit = {
                                state.attrState.onShow(item.name, i)
                            },
                            onDel = {
                                state.onHeadDel(i)
                            }
                        )
                    }
                }
            }
        },
        footerContent = {
            CompBoxNav {
                // onSub runs first and the sheet closes afterwards, so the caller acts while the
                // state is still open.
                CompButton(
                    text = "确认",
                    height = 40.dp,
                    fullWidth = true,
                    onClick = {
                        onSub()
                        state.onClose()
                    }
                )
            }
        }
    ) {
        // Rows are spaced 1dp apart inside a clipped rounded container, which leaves thin gaps
        // between them.
        Column(
            modifier = Modifier
                .padding(8.dp)
                .clip(shape = RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Editing a row hands the editor the current attribute list and the row index i;
            // state.onSkuSub later receives that same index.
            state.skuDataList.forEachIndexed { i, item ->
                PackGoodsSkuItem(
                    data = item,
                    onEdit = {
                        pageScope.launch {
                            state.skuState.onShowEdit(item, state.headDataList, i, context)
                        }
                    },
                    onDel = {
                        state.onSkuDel(i)
                    }
                )
            }
        }
        // Confirming in the attribute editor triggers state.onHeadSub in the page scope rather
        // than passing a value, so the result comes through the states.
        PackGoodsSkuAttrEdit(
            state = state.attrState,
            onSub = {
                pageScope.launch {
                    state.onHeadSub()
                }
            })
        // Shows toasts raised through toastStateNew, such as the empty-attribute message above.
        CoreToastNew(state = state.toastStateNew)
    }
    // The SKU editor is composed outside the sheet content. Its saved data and row index go
    // straight to state.onSkuSub.
    PackGoodsSkuItemEdit(state.skuState, { data, i -> state.onSkuSub(data, i) })
}

/**
 * Names one attribute of the SKU head: a new one when state.index is -1, else the one at that
 * index. onSub hands the name to the caller; the editor then closes.
 */
@Composable
fun PackGoodsSkuAttrEdit(state: PackGoodsSkuAttrEditState, onSub: () -> Unit) {
    CoreSheetBottom(state.show, 0.4f, { state.show = false }) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives the form all the height left over, which keeps the confirm button
            // at the bottom.
            Column(Modifier.weight(1f).coreFormGroup()) {
                CompFormItem(required = true, title = "属性", trailing = {
                    CompInput(value = state.name, maxLength = 10, placeholder = "属性名称:颜色,尺码", onValueChange = { state.name = it })
                })
            }
            CompBoxNav {
                CompButton(true, 40.dp, text = "确认") {
                    // The caller's onSub runs before show is cleared, while state.name and
                    // state.index still hold the entered values.
                    onSub()
                    state.show = false
                }
            }
        }
    }
}
