/*
 * Shows a bottom sheet form for identity card details: front and back image slots, then text
 * fields for name, number, sex, address, issuer, birth date, issue date and validity end. Every
 * value lives in PackApplyIdCardState, and each input writes its change straight back to that
 * state. Both image slots open one shared media chooser, and its attach tag decides whether the
 * front or the back upload runs. Once an upload completes, the matching recognition call runs. The
 * confirm button runs state.onCheck in a coroutine and submits only through the callback it is
 * given.
 */
package cn.valretia.mallshr.page.shop.apply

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
import cn.valretia.mallshr.comp.form.CompFormCheck
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.CompFormRadioButton
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia
import kotlinx.coroutines.launch

@Composable
fun PackApplyIdCard(state: PackApplyIdCardState, onSub: () -> Unit) {
    // One chooser state serves both image slots; its attach value records which slot opened it, so
    // the result handler below can route the picked file.
    val chooseState = rememberCoreMediaChooseNew()
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Sheet visibility is driven by state.show; the close action clears that flag, and the sheet
    // stays hidden until something sets it again.
    CoreSheetView(state.show, 0.9f, onClose = { state.show = false }, footerContent = {
        CompBoxNav {
            // onSub and hiding the sheet run only inside the callback handed to onCheck, so if
            // onCheck never invokes it the sheet stays open and nothing is submitted.
            CompButton(true, 40.dp, text = "确认", onClick = { pageScope.launch { state.onCheck { onSub();state.show = false } } })
        }
    }, content = {
        Column(
            modifier = Modifier.coreFormGroup(),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Opens the chooser for a single image tagged "front".
            CompFormItem(title = "身份证正面", required = false, leading = {
                CoreUpOneView(state.upFrontData, onMediaShow = { chooseState.onShow(DataMedia.ChooseType.Image, selectNub = 1, attach = "front") })
            })
            // Tagged "back"; the result handler treats any tag other than "front" as the back
            // side.
            CompFormItem(title = "身份证反面", required = false, leading = {
                CoreUpOneView(state.upBackData, onMediaShow = { chooseState.onShow(DataMedia.ChooseType.Image, selectNub = 1, attach = "back") })
            })
            CompFormItem(title = "真实姓名", required = true, trailing = {
                CompInput(
                    value = state.name,
                    onValueChange = { state.name = it },
                    placeholder = "输入真实姓名:***张三",
                )
            })
            CompFormItem(title = "证件号码", required = true, trailing = {
                CompInput(
                    value = state.number,
                    onValueChange = { state.number = it },
                    placeholder = "输入身份证号：***567",
                )
            })
            CompFormItem(title = "性别", required = false, trailing = {
                CompFormRadioButton(state.sexList, state.sex) {
                    state.sex = it.value
                }
            })
            CompFormItem(title = "地址", required = true, trailing = {
                CompInput(
                    value = state.address,
                    onValueChange = { state.address = it },
                    placeholder = "输入身份证地址:****",
                )
            })
            CompFormItem(title = "签发机关", required = true, trailing = {
                CompInput(
                    value = state.signing,
                    onValueChange = { state.signing = it },
                    placeholder = "输入身份证发证机关：***公安局",
                )
            })
            CompFormItem(title = "出生日期", required = true, trailing = {
                CompInput(
                    value = state.birthday,
                    onValueChange = { state.birthday = it },
                    placeholder = "输入生日:2020-10-10",
                )
            })
            CompFormItem(title = "签发日期", required = true, trailing = {
                CompInput(
                    value = state.dateStart,
                    onValueChange = { state.dateStart = it },
                    placeholder = "输入:***2022-10-11",
                )
            })
            CompFormItem(title = "有效期", required = true, leading = {
                CompFormCheck(state.dateType, "长期") {
                    // Toggles the long-term flag. Unchecking leaves dateEnd holding "长期" until the
                    // user edits it. Checking overwrites dateEnd with "长期" and disables the input
                    // beside it, so a typed end date is replaced.
                    if (state.dateType) {
                        state.dateType = false
                    } else {
                        state.dateEnd = "长期"
                        state.dateType = true
                    }
                }
            }, trailing = {
                CompInput(
                    enabled = !state.dateType,
                    value = state.dateEnd,
                    onValueChange = { state.dateEnd = it },
                    placeholder = "输入:***有限公司",
                )
            })
        }
    })
    // The toast host sits outside the sheet content and renders messages raised by the recognition
    // callbacks.
    CoreToastNew(state.toastStateNew)
    CoreMediaChooseNew(chooseState) { data ->
        if (data.isNotEmpty()) {
            pageScope.launch {
                if (chooseState.attach == "front") {
                    // Recognition starts only after the upload invokes its callback. Each later
                    // step is launched as a new coroutine on pageScope, so all of them are tied to
                    // this composable's lifetime.
                    state.onUpFront(context, data[0]) {
                        pageScope.launch {
                            state.onOrcFront {
                                pageScope.launch {
                                    // Shown from the callback given to onOrcFront.
                                    state.toastStateNew.onToastShow("身份证正面识别失败")
                                }
                            }
                        }
                    }

                } else {
                    // Same chain as the front side, using the back upload and back recognition.
                    state.onUpBack(context, data[0]) {
                        pageScope.launch {
                            state.onOrcBack {
                                pageScope.launch {
                                    // Shown from the callback given to onOrcBack.
                                    state.toastStateNew.onToastShow("身份证反面识别失败")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
