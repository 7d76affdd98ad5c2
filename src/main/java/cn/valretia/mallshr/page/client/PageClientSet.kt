/*
 * Builds a settings screen from a view model that holds the login flag, the profile-edit state and
 * the toast state. A top bar, a scrollable list of cells and a bottom button are placed through
 * CompLay, and the edit panel and the toast are composed after it from the same state objects. The
 * cells either navigate through ToolNav or act on the view model.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.user.PackSetUser
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.launch

@Composable
fun PageClientSet(navController: NavHostController, vm: PageSetIndexVm = viewModel()) {
    // This scope belongs to this composition, so work launched from the edit cell is cancelled
    // when the screen leaves composition.
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keying on Unit runs onInit once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit()
    }

    CompLay(
        top = {
            CompBarBase(navController, "设置")
        },
        bottom = {
            CompBoxNav {
                // Reading loginState during composition means the button switches between logout
                // and login whenever the view model changes it.
                if (vm.loginState) {
                    CompButton(true, 40.dp, text = "退出登陆") { vm.onOut(context) }
                } else {
                    CompButton(true, 40.dp, text = "立即登陆") { ToolNav.toLogin(navController) }
                }
            }
        }
    ) {
        // 主视图
        Column(
            verticalArrangement = Arrangement
                .spacedBy(1.dp),
            horizontalAlignment = Alignment
                .Start,
            modifier = Modifier
                .padding(8.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .verticalScroll(rememberScrollState())
        ) {
            CompCellRight("修改资料") {
                pageScope.launch {
                    // Login is checked when the cell is clicked. A logged-out user gets a toast
                    // instead of the edit panel.
                    if (vm.loginState) {
                        vm.userEditState.onShow(context)
                    } else vm.toastStateNew.onToastShow("请先登陆")
                }
            }
            CompCellRight("隐私政策") {
                // Each document cell passes a fixed key string and the page title to the same
                // navigation call.
                ToolNav.toNewsXy(navController,"s20250112","隐私政策")
            }
            CompCellRight("用户服务协议") {
                ToolNav.toNewsXy(navController,"y20231202","用户服务协议")
            }
            CompCellRight("关于我们") {
                ToolNav.toNewsXy(navController,"gy20231202","关于我们")
            }
            CompCellRight("联系我们") {
                ToolNav.toNewsXy(navController,"lx20231202","联系我们")
            }
            CompCellRight("注销账号") {
                ToolNav.toUserCancel(navController)
            }

        }
    }

    // These are composed outside CompLay and are shown through the state that the cells change.
    PackSetUser(vm.userEditState)
    CoreToastNew(vm.toastStateNew)
}
