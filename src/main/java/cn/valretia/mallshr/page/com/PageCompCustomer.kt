/*
 * Hosts the instant-messaging customer-service screen. On first composition it starts a customer
 * session on ComVm and then calls its init. It then wires each ImCustomerView callback to a ComVm
 * method or a ToolNav navigation, so state flows in through pageVm.customerState and user actions
 * flow back out.
 */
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
    // LocalContext can only be read during composition, so it is captured here for the effect and
    // the callbacks.
    val context = LocalContext.current
    // 进入页面时：启动客服会话并调用 upInit
    LaunchedEffect(Unit) {
        // The Unit key runs this block once per entry into composition, so recompositions do not
        // restart the session.
        pageVm.onCustomerStart(context,true, peerId)
        pageVm.onUpInit(context)
    }
    // onPeerRefresh and onClient omit peerId, so a refresh or reconnect does not pass this page's peerId.
    ImCustomerView(
        state = pageVm.customerState,
        onMessMoreList = { pageVm.onMoreMessList() },
        onMessSendText = { pageVm.onSendText(it) },
        onMessClose = { pageVm.onMessClosed() },
        onMessChooseImage = { pageVm.onSendImage(it) },
        onPeerClick = { id, name, avatar -> pageVm.onChangePeerFromList(id, name, avatar) },
        onPeerClose = { ToolNav.toBack(navController) },
        onClient = { pageVm.onCustomerStart(context,true) },
        onPeerMoreList = { pageVm.onMorePeerList() },
        onPeerRefresh = { pageVm.onCustomerStart(context,true) },
        onLogin = { ToolNav.toLogin(navController) },
    )
}
