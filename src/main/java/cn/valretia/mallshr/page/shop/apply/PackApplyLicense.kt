/*
 * A bottom-sheet form collects business-licence details: an optional photo, company name, credit
 * code, legal person, address, issue date, validity and business scope. Every field reads from and
 * writes back to one shared PackApplyLicenseState, which also owns the sheet's visibility flag and
 * the toast state. A picked image flows from the media chooser into state.onUp and then
 * state.onOrc. The confirm button runs state.onCheck, whose block calls onSub and then hides the
 * sheet.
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
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.up.CoreUpOneView
import cn.valretia.mallshr.dataset.DataMedia

import kotlinx.coroutines.launch

/**
 * The caller supplies the state holding all field values, so it can still read them after onSub
 * fires; this composable keeps only the picker state and a coroutine scope of its own.
 */
@Composable
fun PackApplyLicense(
    state: PackApplyLicenseState,
    onSub: () -> Unit,
    ) {
    // The picker state is remembered across recompositions; the image row opens it, and the
    // CoreMediaChooseNew call at the end renders it and reports the selection.
    val chooseState = rememberCoreMediaChooseNew()

    // Jobs launched in this scope are cancelled when the composable leaves composition, which
    // includes any upload or recognition still running.
    val pageScope = rememberCoroutineScope();
    // The context is read here because LocalContext can only be read during composition, not
    // inside the launched coroutine that passes it to onUp.
    val context = LocalContext.current;
    // Visibility comes entirely from state.show, so closing only writes false back and leaves
    // every entered value in place for a later reopen.
    CoreSheetView(
        show = state.show, heightFraction = 0.8f,
        onClose = {
            state.show = false
        },
        footerContent = {
            CompBoxNav() {
                CompButton(
                    fullWidth = true,
                    height = 40.dp, text = "确认",
                    onClick = {
                        pageScope.launch {
                            // Inside the block handed to onCheck, onSub runs before show is
                            // cleared, so the parent is notified while the sheet is still open.
                            state.onCheck() {
                                onSub();
                                state.show = false;
                            }
                        }
                    }
                )
            }
        },
        content = {
            Column(
                modifier = Modifier.coreFormGroup(),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The picker is opened for images only and limited to one item by selectNub = 1,
                // matching the single preview in CoreUpOneView.
                CompFormItem(
                    title = "图片", required = false,
                    leading = {
                        CoreUpOneView(
                            data = state.upData, onMediaShow = { chooseState.onShow(type = DataMedia.ChooseType.Image, selectNub = 1) }
                        )
                    }
                )
                // Each text field is two-way bound, with value read from state and every keystroke
                // written back, so the state's properties must be observable for the inputs to
                // refresh.
                CompFormItem(
                    title = "公司名称", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入:***有限公司",
                            value = state.name,
                            onValueChange = {
                                state.name = it
                            }
                        )
                    }
                )
                CompFormItem(
                    title = "公司名称", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入:***有限公司",
                            value = state.name,
                            onValueChange = {
                                state.name = it
                            }
                        )
                    }
                )
                CompFormItem(
                    title = "信用代码", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入:***56X",
                            value = state.number,
                            onValueChange = {
                                state.number = it
                            }
                        )
                    }
                )
                CompFormItem(
                    title = "公司法人", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入真实姓名:***张三",
                            value = state.person,
                            onValueChange = {
                                state.person = it
                            }
                        )
                    }
                )
                CompFormItem(
                    title = "经营地址", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入:***号",
                            value = state.address,
                            onValueChange = {
                                state.address = it
                            }
                        )
                    }
                )

                // The date is kept as free text with no parsing or format check here.
                CompFormItem(
                    title = "签发日期", required = true,
                    trailing = {
                        CompInput(
                            placeholder = "输入:***2022-10-11",
                            value = state.dateStart, onValueChange = {
                                state.dateStart = it
                            }
                        )
                    }
                )
                // The checkbox switches between a long-term validity and an end date typed into
                // the input on the right.
                CompFormItem(
                    title = "有效期", required = true,
                    leading = {
                        CompFormCheck(
                            selected = state.dateType,
                            label = "长期",

                            onClick = {
                                if (state.dateType) {
                                    // Unchecking only clears the flag, so dateEnd still holds "长期"
                                    // and the re-enabled input shows that text until the user
                                    // edits it.
                                    state.dateType = false
                                } else {
                                    // Checking first writes the label into dateEnd and then sets
                                    // the flag, which disables the input. For example,
                                    // "2030-10-10" becomes "长期".
                                    state.dateEnd = "长期";
                                    state.dateType = true
                                }
                            }
                        )
                    },
                    trailing = {
                        CompInput(
                            enabled = state.dateType.not(),
                            placeholder = "输入:2030-10-10",
                            value = state.dateEnd, onValueChange = {
                                state.dateEnd = it
                            }
                        )
                    }
                )

                // maxLength = 600 caps the business-scope text, and the textarea reports changes
                // through onInputValue instead of onValueChange.
                CompFormItem(
                    title = "经营范围", required = true,
                    trailing = {
                        CompInputTextarea(
                            value = state.range, maxLength = 600,
                            placeholder = "输入经营范围(必填)",
                            height = 120.dp,
                            onInputValue = {
                                state.range = it
                            }
                        )
                    }
                )

            }
        }
    )
    // The toast sits outside the sheet but shares toastStateNew, so the recognition-failure path
    // below can show its message through it.
    CoreToastNew(state = state.toastStateNew)

    // The confirm callback receives the picked media list, and an empty list does nothing.
    CoreMediaChooseNew(
        state = chooseState,
        onConfirm = {
            if (it.isNotEmpty()) {
                // Upload the first picked image, then run recognition on it; the recognition callback shows a failure toast
                pageScope.launch {
                    // Only the first item is used, even if the list is longer.
                    val first = it[0];
                    state.onUp(context = context, data = first) {
                        // Each nested callback launches again in pageScope, so the recognition
                        // step and the toast both run as coroutines tied to this composable.
                        pageScope.launch {
                            state.onOrc() {
                                pageScope.launch {
                                    state.toastStateNew.onToastShow(desc = "识别失败")
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
