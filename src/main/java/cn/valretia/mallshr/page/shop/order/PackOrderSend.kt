/*
 * Shows the same ship-order sheet, used from an order's detail page and driven by
 * PackOrderSendState. The inputs write straight into the state, and the button launches
 * sendState.onCheck. When the confirmation toast answers "send", sendState.onSub is launched with
 * a callback. That callback calls the caller's onConfirm and only then closes the sheet, so the
 * caller acts while the sheet is still showing.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew

import kotlinx.coroutines.launch

/**
 * Ships one order from its detail page: the carrier's name and the waybill number, checked by
 * sendState.onCheck, sent after the "send" confirmation. onConfirm runs once the server accepts.
 */
@Composable
fun PackOrderSend(
    sendState: PackOrderSendState,
    onConfirm: () -> Unit
) {
    val scope = rememberCoroutineScope()
    CoreSheetBottom(sendState.show, 0.6f, { sendState.onClose() }, ComposableSingletonsPackOrderSendKt.lambda_1) {
        Column(Modifier.fillMaxSize()) {
            Column(Modifier.weight(1f).fillMaxWidth().coreFormGroup()) {
                CompFormItem(required = true, title = "物流名称", trailing = {
                    CompInput(value = sendState.name, onValueChange = { sendState.name = it })
                })
                CompFormItem(required = true, title = "物流单号", trailing = {
                    CompInput(value = sendState.bill, onValueChange = { sendState.bill = it })
                })
            }
            CompBoxNav {
                CompButton(true, 40.dp, sendState.subLoading, "确认发货", loadingText = "发货中") {
                    // The check suspends, so the click launches it in the remembered scope rather
                    // than blocking the click.
                    scope.launch { sendState.onCheck() }
                }
            }
        }
    }
    CoreToastNew(sendState.toastStateNew) {
        if (it == "send") {
            scope.launch {
                // onConfirm runs before onClose. If onConfirm throws, onClose is never reached and
                // the sheet stays open.
                sendState.onSub {
                    onConfirm()
                    sendState.onClose()
                }
            }
        }
    }
}
