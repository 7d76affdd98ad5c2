/*
 * Renders the refund-order detail screen and routes its dialogs back to the view model. On first
 * composition it loads the order by orderId, then shows a pull-to-refresh layout with the content
 * and an info card for login or retry. The edit sheet and the confirm toast each return a string
 * key, which is mapped to a view-model action; picked media is saved in this composable's
 * coroutine scope.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottomView
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.launch

@Composable
fun PageShopOrderRefund(
    navController: NavHostController,
    orderId: String = "",
    vm: ScreenOrderRefundVm = viewModel(),
) {
    // Keyed on Unit, so onInit runs once when the screen enters composition, not on recomposition;
    // a new orderId alone won't reload.
    LaunchedEffect(Unit) { vm.onInit(orderId) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val state = rememberCoreMediaChooseNew()
    val preState = rememberCoreMediaPreNew()

    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = { CompBarBase(navController, "退货单详情",loading = vm.httpLoading) },
        content = {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                PageShopOrderRefundBoxContent(vm, preState)
            }
            CompCardInfo(vm.cardState, onLogin = { ToolNav.toLogin(navController) }, onRefresh = { vm.onRefresh() })
        }
    )
    CoreSheetBottomView(vm.editState.show, 0.8f, { vm.editState.show = false }, {}) { //编辑底部视图
        CoreEditBaseNew(vm.editState, state) { //编辑视图
            // The key is the one the menu passed to editState.onShow; any other key does nothing
            // on submit.
            if (it == "desc") {
                vm.onRefundDesc()
            } else if (it == "reject") {
                vm.onReject()
            }
        }
    }
    CoreMediaChooseNew(state) { chosen ->
        scope.launch {
            PageShopOrderRefundSave(vm, chosen, context)
        }
    }
    CoreMediaPreNew(preState)
    // Only the "agree" confirmation calls onAgree; other values are ignored.
    CoreToastNew(vm.toastStateNew) {
        if (it == "agree") {
            vm.onAgree()
        }
    }
}
