/*
 * Shows a bottom sheet for entering a shop's bank account: opening bank, account number, opening
 * city and full bank name, with the account name shown read-only. Every value lives in the shared
 * PackApplyBankState, which the field, picker and list callbacks write directly. Confirming runs
 * state.onCheck in a coroutine, and the sheet closes only through the success block. The region
 * picker and bank list are drawn next to the sheet and opened by state flags.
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
import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew

import kotlinx.coroutines.launch

@Composable
fun PackApplyBank(
    state: PackApplyBankState,
    onSub: () -> Unit
) {
    // The scope belongs to this composition, so a confirm still running when the page leaves is
    // cancelled.
    val pageScope = rememberCoroutineScope()

    val pageContext = LocalContext.current

    CoreSheetView(state.show,
        onClose = {
            state.show = false
        },
        headerContent = {
            CompBoxNav {
                CompButton(fullWidth = true, height = 40.dp, text = "确认", onClick = {
                    pageScope.launch {
                        // The block runs only if onCheck calls it; it calls onSub first, then
                        // hides the sheet.
                        state.onCheck {
                            onSub()
                            state.show = false
                        }
                    }
                })
            }
        },
        content = {
            Column(modifier = Modifier.coreFormGroup(),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // An empty accountBank means nothing is chosen yet, so a hint is shown in its
                // place.
                CompCellRight(title = "开户行",
                    rightText = state.accountBank.ifEmpty { "选择开户行:***银行" },
                    onClick = {
                        state.bankDataShow = true
                    })


                // This row is display-only and has no click handler.
                CompCellCom(title = "开户名称",
                    rightText = state.accountName.ifEmpty { "完善主体信息或身份证信息:xx公司" })


                CompFormItem(required = true, title = "银行帐号") {
                    CompInput(value = state.accountNumber, placeholder = "输入银行卡号：***567",
                        onValueChange = {
                            state.accountNumber = it
                        }
                    )
                }

                // The chosen city comes back through the CorePickRegionNew callback below, not
                // from this call.
                CompCellRight(title = "开户城市",
                    rightText = state.cityName.ifEmpty { "选择开户城市:**省,**市" },
                    onClick = {
                        state.regionState.onShow(pageContext, 1)
                    })

                CompFormItem(required = true, title = "银行全称") {

                    CompInput(value = state.bankName, placeholder = "银行全称:***行***分行",
                        onValueChange = {
                            state.bankName = it
                        }
                    )
                }
            }
        }
    )


    CorePickRegionNew(state.regionState) {
        // If no entry in pageDataHead has type "province", the stored province is cleared. For
        // example, a head holding only a city entry gives provinceId 0 and provinceName "", while
        // the city is set from that entry.
        var checkType = false
        state.regionState.pageDataHead.forEach {
            if (it.type == "province") {
                checkType = true
            }
        }
        if (!checkType) {
            state.provinceId = 0
            state.provinceName = ""
        }

        // If several entries share a type, the last one wins.
        state.regionState.pageDataHead.forEach {
            if (it.type == "province") {
                state.provinceId = it.id
                state.provinceName = it.name
            }

            if (it.type == "city") {
                state.cityId = it.id
                state.cityName = it.name
            }
        }
    }


    // Choosing a bank stores its value and closes only the list; the sheet stays open.
    PackApplyBankList(state.bankDataShow, onClose = {
        state.bankDataShow = false
    }, onClick = {
        state.accountBank = it
        state.bankDataShow = false
    })


    CoreToastNew(state.toastStateNew)
}
