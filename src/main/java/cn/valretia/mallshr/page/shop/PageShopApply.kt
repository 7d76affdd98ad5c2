/*
 * Composable screen for a shop application form. All form data and the state of each editor sheet
 * live in PageApplyIndexVm. The center rows show whether each section is filled and open the
 * matching Pack sheet, and each sheet's callback copies its result back into the view model
 * through onRes. The bottom bar follows vm.reasonDataStatus: "NOT" shows a submit button that runs
 * onCheck, "RESET" shows a button that asks for confirmation, and any other status shows no
 * button. The confirm toast then routes "sub" to onSub and "reset" to onResetSub.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.card.CompCardBase
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.apply.PackApplyBank
import cn.valretia.mallshr.page.shop.apply.PackApplyIdCard
import cn.valretia.mallshr.page.shop.apply.PackApplyLicense
import cn.valretia.mallshr.page.shop.apply.PackApplyStore
import cn.valretia.mallshr.page.shop.apply.PackApplyType
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath

import kotlinx.coroutines.launch

@Composable
fun PageShopApply(navController: NavHostController, vm: PageApplyIndexVm = viewModel()) {

    // Keyed on Unit, so onInit runs once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit()
    }

    // The scope is tied to this composition, so coroutines launched from the click handlers are
    // cancelled when the screen leaves.
    val pageScope = rememberCoroutineScope()
    // Read here because a CompositionLocal can only be read in composable scope, not inside the
    // click lambda that later hands it to the store sheet.
    val context = LocalContext.current

    CompLay(
        top = {
            CompBarBase(navController, "店铺申请")
        },
        bottom = {
            when (vm.reasonDataStatus) {
                "NOT" -> {
                    CompBoxNav {
                        // onCheck is called inside pageScope.launch, so it can suspend without
                        // blocking the click handler.
                        CompButton(true, 40.dp, loading = vm.subDataLoading, text = "确认提交", loadingText = "提交中...") {
                            pageScope.launch {
                                vm.onCheck()
                            }
                        }
                    }
                }
                "RESET" -> {
                    CompBoxNav {
                        CompButton(true, 40.dp, loading = vm.subDataLoading, text = "重新填写资料", loadingText = "等待...") {
                            // Nothing is reset here; the confirmation returns the value "reset"
                            // through the CoreToastNew callback below.
                            vm.toastStateNew.onConfirmShow("确认重新填写?", value = "reset")
                        }
                    }
                }
            }
        },
        center = {
            Column(
                modifier = Modifier.coreFormGroup(),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 拒绝提示
                CompCardBase(vm.reasonDataTitle, vm.reasonDataDesc, ThemeBase.color.fillPrimary, ThemeBase.color.fillExtra)

                // 主体类型
                CompCellRight("主体类型", vm.typeName.ifEmpty { "未选择" }) {
                    vm.typeState.show = true
                }

                // 执照信息
                if (vm.typeId == 1 || vm.typeId == 2) {
                    CompCellRight(
                        "主体信息",
                        ToolMath.toNoEmptyD(
                            vm.license.imgUrl, "已填写"
                        )
                    ) {
                        // The current license object is passed in, so the sheet opens with the
                        // values already entered.
                        vm.licenseState.onShow(vm.license)
                    }
                }
                // 法人资料
                CompCellRight(
                    "法人信息",
                    ToolMath.toNoEmptyD(
                        vm.idCard.imgFrontUrl, "已填写"
                    )
                ) {
                    vm.idCardState.onShow(vm.idCard)
                }
                // 结算信息
                CompCellRight(
                    "结算信息",
                    ToolMath.toNoEmptyD(
                        vm.bank.accountNumber, "已填写"
                    )
                ) {
                    // The account name is prefilled before the sheet opens. typeId 1 takes the
                    // license name, and any other type takes the ID card name; for example, typeId
                    // 2 uses idCard.name even though its license row is shown. accountType copies
                    // typeId.
                    vm.bank.accountName = if(vm.typeId == 1) vm.license.name else vm.idCard.name
                    vm.bank.accountType = vm.typeId
                    vm.bankState.onShow(vm.bank)
                }

                // 店铺信息
                CompCellRight(
                    "店铺信息",
                    ToolMath.toNoEmptyD(
                        vm.store.shopName, "已填写"
                    )
                ) {
                    pageScope.launch {
                        // onShow takes the context and is launched in pageScope because it can
                        // suspend.
                        vm.storeState.onShow(vm.store, context)
                    }
                }
            }
        }
    )

    // 类型选择
    PackApplyType(
        vm.typeState
    ) {
        // typeId controls whether the license row is shown and which name the bank row prefills.
        vm.typeId = it.id
        vm.typeName = it.name
    }

    // 执照信息
    PackApplyLicense(vm.licenseState){
        // The license object is replaced with the sheet's result rather than edited field by
        // field; the same pattern follows for the other sheets.
        vm.license = vm.licenseState.onRes()
    }

    // 法人资料
    PackApplyIdCard(vm.idCardState) {
        vm.idCard = vm.idCardState.onRes()
    }

    // 结算信息
    PackApplyBank(vm.bankState) {
        vm.bank = vm.bankState.onRes()
    }

    // 店铺信息
    PackApplyStore(vm.storeState) {
        vm.store = vm.storeState.onRes()
    }

    // 确认提交
    CoreToastNew(vm.toastStateNew) {
        // Values other than "sub" and "reset" fall through and are ignored.
        when (it) {
            "sub" -> {
                vm.onSub()
            }

            "reset" -> {
                vm.onResetSub()
            }
        }
    }

}
