package cn.valretia.mallshr.page.com

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import cn.valretia.mallshr.plugsdk.im.ImCustomerView
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PageCompCustomer(
    navController: NavHostController,
    pageVm: ComVm,
    peerId: Long = 0L,
) {
    val context = LocalContext.current
    // 进入页面时：启动客服会话并调用 upInit
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the page enters composition, not on recomposition;
        // onUpInit starts only after onCustomerStart returns.
        pageVm.onCustomerStart(context,true, peerId)
        pageVm.onUpInit(context)
    }
    // onRefresh omits peerId, so a refresh does not pass this page's peerId.
    ImCustomerView(
        state = pageVm.customerState,
        onMoreMess = { pageVm.onMoreMessList() },
        onSendMess = { pageVm.onSendText(it) },
        onMessClosed = { pageVm.onMessClosed() },
        onSendImg = { pageVm.onSendImage(it) },
        onListChat = { id, name, avatar -> pageVm.onChangePeerFromList(id, name, avatar) },
        onBack = { ToolNav.toBack(navController) },
        onSearchKey = { },
        onMorePeer = { pageVm.onMorePeerList() },
        onRefresh = { pageVm.onCustomerStart(context,true) },
        onGoLogin = { ToolNav.toLogin(navController) },
    )
}
