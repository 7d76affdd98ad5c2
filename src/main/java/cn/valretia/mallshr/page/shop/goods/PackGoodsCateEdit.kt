/*
 * Renders a form for editing a shop goods category name, with a save button pinned below a
 * scrollable form area. The input writes into the shared BaleGoodsCateEditState. Saving first asks
 * for confirmation through the state's toast; once confirmed, it launches state.onSub in a
 * coroutine and forwards the resulting category item to onSuccess.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DatumGoods

import kotlinx.coroutines.launch

@Composable
fun PackGoodsCateEdit(
    state: BaleGoodsCateEditState,
    onSuccess: (DatumGoods.ShopCateItem) -> Unit
) {
    // This scope is tied to the composition, so a submission still running is cancelled if this
    // screen leaves the composition.
    val mainScope = rememberCoroutineScope()
    Column (
        modifier = Modifier
            .fillMaxSize()
    ) {
        // weight(1F) gives the form all height the nav box leaves free, keeping the save button
        // visible while the form scrolls.
        Column (
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth()
                .verticalScroll(state = rememberScrollState())
        ) {
            Column (
                modifier = Modifier.coreFormGroup()
            ) {
                CompFormItem(
                    title = "分类名称",
                    required = true
                ) {
                    CompInput(
                        value = state.name,
                        onValueChange = {
                            state.name = it
                        }
                    )
                }
            }
        }
        CompBoxNav {
            CompButton(
                true,
                40.dp,
                text = "保存",
                onClick = {
                    state.toastStateNew.onConfirmShow("确认保存")
                }
            )
        }
    }
    // Submission runs only after the user confirms in the toast dialog
    CoreToastNew(
        state = state.toastStateNew,
        onValue = {
            mainScope.launch {
                // onSuccess is called only from the callback onSub is given, with the ShopCateItem
                // that onSub passes to it.
                state.onSub {
                    onSuccess(it)
                }
            }
        }
    )
}
