/*
 * Compose screen that lists the user's saved addresses with pull-to-refresh, an add/edit form and
 * a confirm-before-delete flow, all driven by one PageUserAddressVm. Row callbacks write into
 * view-model state (addState, the pending delete fields, toastStateNew), and the dialogs declared
 * after the list read that state and call back into the view model. In "buy" mode a tapped address
 * is handed to the shared cart state and the screen closes.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.user.PackAddressAdd
import cn.valretia.mallshr.page.client.user.PackAddressItem
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PageClientUserAddress(
    navController: NavHostController,
    comVm: ComVm,
    mode: String = "com",
    vm: PageUserAddressVm = viewModel()
) {

    // Keyed on Unit, so onInit runs once when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        vm.onInit(mode)
    }

    CompLayDrop(
        onRefresh = {
            vm.onList()
        },
        topBar = {
            CompBarBase(
                navController,
                "我的收货地址"
            )
        },
        bottomBar = {
            CompBoxNav {
                // Passing null here, where onEdit passes the row item, opens the form with no
                // existing address to edit.
                CompButton(
                    text = "增加收货地址",
                    fullWidth = false,
                    height = 40.dp,
                    onClick = {
                        vm.addState.onShow(null)
                    }
                )
            }
        }
    ) {

        LazyColumn(
            modifier = Modifier
                .fillMaxSize(1f)
        ) {

            item(
                key = "box"
            ) {
            }

            // Compose requires lazy-list keys to be unique, so two entries with the same itemKey
            // would fail at runtime.
            itemsIndexed(
                vm.pageDataList,
                key = { i, item ->
                    item.itemKey
                }
            ) { index, item ->

                PackAddressItem(
                    item.userName,
                    item.mobile,
                    item.addressFull,
                    onEdit = {
                        vm.addState.onShow(item)
                    },
                    onDel = {
                        vm.run {
                            // The id and index are stored before the dialog opens because the
                            // confirm callback returns only the value "del", so the row to delete
                            // must already be held on the view model when onDel runs.
                            delDataAddressId = item.addressId
                            delDataIndex = index
                            toastStateNew.onConfirmShow(
                                title = "确认删除?",
                                desc = "将永久删除该条信息",
                                value = "del"
                            )
                        }
                    },
                    onClick = {
                        if (vm.mode == "buy") {
                            // Only in "buy" mode: the chosen address goes into the shared cart
                            // state and the screen pops back; in other modes tapping a row does
                            // nothing.
                            comVm.cartState.buyAddress = item
                            ToolNav.toBack(navController)
                        }
                    }
                )
            }

        }

        //加载
        CompCardInfo(
            state = vm.cardState,
            onLogin = {
                ToolNav.toLogin(navController)
            }
        ) {
            // Retry from the loading or error card reloads the whole list.
            vm.onList()
        }

    }

    //增加/编辑
    PackAddressAdd(
        state = vm.addState
    ) {
        // Reload after the form finishes so a new or edited address shows up.
        vm.onList()
    }

    //提示
    CoreToastNew(
        state = vm.toastStateNew
    ) { type ->
        when (type) {
            //成功提示
            "sub" -> {
                vm.onList()
            }

            //删除
            "del" -> {
                // Reached when the confirm dialog opened by onDel returns its "del" value.
                vm.onDel()
            }

            else -> {
            }
        }
    }
}
