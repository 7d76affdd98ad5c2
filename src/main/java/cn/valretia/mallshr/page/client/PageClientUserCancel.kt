/*
 * A screen for account cancellation: its bottom button only opens a confirmation through a shared
 * toast state, and the action given to CoreToastNew calls onSub. onSub sends the cancel request in
 * a coroutine and reports the result through the same toast state.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun PageClientUserCancel(navController: NavHostController) {
    // remember keeps one toast state across recompositions, so the button's confirm request and
    // onSub's result messages act on the same instance.
    val coreToastState = remember { CoreToastStateNew() }
    // The scope is tied to this composable, so leaving the screen cancels a request still running
    // in it.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    CompLay(
        top = {
            CompBarBase(
                navController = navController,
                title = "账户注销",
            )
        },
        bottom = {
            CompBoxNav {
                // Pressing the button sends nothing yet; it only shows the confirmation.
                CompButton(
                    true,
                    40.dp,
                    text = "申请注销",
                    onClick = {
                        coreToastState.onConfirmShow(title = "确认注销账户")
                    }
                )
            }
        },
        center = { PageClientUserCancelLambda1() }
    )

    // The trailing lambda is the only place the cancel request starts.
    CoreToastNew(state = coreToastState) {
        onSub(coroutineScope, coreToastState, context, navController)
    }
}

private fun onSub(
    coroutineScope: CoroutineScope,
    coreToastState: CoreToastStateNew,
    context: Context,
    navController: NavHostController,
) {
    // The request runs in a coroutine so the callback returns at once.
    coroutineScope.launch {
        try {
            val rest = HttpUser.instance().onUserCancel()
            // Code 200 clears the session as logging out does and goes back to the index as a
            // guest; any other code shows a message.
            when (rest.errorCode) {
                200 -> {
                    PageSetIndexVm.onClearUser(context)
                    coreToastState.onToastShow("注销成功")
                    ToolNav.toNavDel(navController, Root.PageClientIndex.route)
                }
                // 9000: user is not logged in
                9000 -> coreToastState.onToastShow("请先登陆")
                else -> coreToastState.onToastShow(rest.errorMsg)
            }
        } catch (e: Exception) {
            // Any exception from the request or from handling its result ends here: it is printed
            // to stdout and the user sees a generic busy message.
            println("#####$e")
            coreToastState.onToastShow("系统繁忙")
        }
    }
}
