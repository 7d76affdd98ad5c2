/*
 * Renders an add-address form inside a sheet, keeping its visibility, field values, loading flag,
 * region picker and toast in PackAddressAddState, so the composable itself holds no form data. The
 * save button runs state.onCheck in a coroutine. The region picker and toast are composed beside
 * the sheet and report back through state.onRegionSub and the toast's onValue. The toast's onValue
 * runs state.onSub, whose callback calls the caller's onSub and then hides the sheet.
 */
package cn.valretia.mallshr.page.client.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew

import kotlinx.coroutines.launch

@Composable
fun PackAddressAdd(
    state: PackAddressAddState,
    onSub: () -> Unit
) {

    // A single scope for this composable launches the suspend work from the button and toast
    // callbacks, and it is cancelled when the composable leaves composition.
    val pageScope = rememberCoroutineScope()

    // Read during composition because the region cell's click lambda runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current

    // Closing only flips state.show, and the shown code clears no field, so reopening shows the
    // values typed before.
    CoreSheetView(
        state.show,
        onClose = {
            state.show = false
        },
        footerContent = {
            CompBoxNav {
                CompButton(
                    true,
                    40.dp,
                    loading = state.subLoading,
                    loadingText = "保存中...",
                    text = "保存",
                    onClick = {
                        pageScope.launch {
                            state.onCheck()
                        }
                    }
                )
            }
        }
    ) {
        Column(
            modifier = Modifier
                .coreFormGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            CompFormItem(
                required = true,
                title = "联系人",
                trailing = {
                    CompInput(
                        value = state.formDataUserName,
                        onValueChange = { state.formDataUserName = it },
                        placeholder = "输入联系人：张三",
                    )
                }
            )

            CompFormItem(
                required = true,
                title = "联系电话",
                trailing = {
                    CompInput(
                        value = state.formDataUserMobile,
                        onValueChange = { state.formDataUserMobile = it },
                        placeholder = "输入联系电话：132****",
                    )
                }
            )

            CompCellRight(
                title = "地址名称",
                rightText = state.regionDataName.ifEmpty {  "选择行政区域:***县" },
                onClick = { state.regionState.onShow(context) }
            )

            CompFormItem(
                title = "详细地址",
                required = true,
                trailing = {
                    CompInputTextarea(
                        value = state.formDataAddressInfo,
                        onInputValue = { state.formDataAddressInfo = it },
                        placeholder = "输入详细地址：**省**市**区",
                        height = 80.dp
                    )
                }
            )

        }
    }

    // Placed outside the sheet content, and its visibility is driven by regionState, which the
    // address cell opens with onShow.
    CorePickRegionNew(
        state = state.regionState,
        onSub = { state.onRegionSub() }
    )

    CoreToastNew(
        state.toastStateNew,
        onValue = {
            pageScope.launch {
                // Both steps run only if state.onSub invokes this lambda, and the caller's onSub
                // runs before the sheet is hidden.
                state.onSub { onSub() ; state.show = false }
            }
        }
    )

}
