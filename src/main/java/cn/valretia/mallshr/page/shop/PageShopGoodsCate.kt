/*
 * Shows the shop's goods categories and lets the user add, rename or delete them. The page loads
 * rows through vm.onList the first time it is composed. It loads them again on pull-to-refresh and
 * when the info card asks for a refresh. Rows are read from vm.pageDataList. Saving in the edit
 * sheet writes the returned category straight back into that list, so the page does not reload
 * after a save. Deleting takes two steps: the row stores delId and delIndex on the view model and
 * asks for a confirmation tagged "del". vm.onDel is called only when that confirmation answers
 * "del".
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.goods.PackGoodsCateEdit
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 店铺分类: the shop's own goods categories; add and rename go through the edit sheet, delete
 * through the "del" confirmation.
 */
@Composable
fun PageShopGoodsCate(
    navController: NavHostController,
    vm: ScreenGoodsCateVm = viewModel()
) {
    // The Unit key makes the load run once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.onList() }

    CompLayDrop(
        onRefresh = { vm.onList() },
        topBar = { CompBarBase(navController, "商品分类", loading = vm.httpLoading) },
        bottomBar = {
            CompBoxNav {
                // With no arguments, the sheet opens on an empty category rather than an existing
                // row.
                CompButton(true, 40.dp, text = "添加分类") { vm.editState.onShow() }
            }
        }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Keying by cateId keeps each row's state attached to its category when rows move. A
            // key must not appear twice in the list, or LazyColumn throws.
            itemsIndexed(vm.pageDataList, key = { _, item -> item.cateId }) { index, item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeBase.color.fillExtra)
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CompTextBase(Modifier.weight(1f), item.cateName)
                    // The row's position is passed along so that the sheet's save can write back
                    // into this same slot.
                    CompButtonPlain("编辑") { vm.editState.onShow(item.cateName, item.cateId, index) }
                    CompButtonPlain("删除") {
                        // The id and position are stored first because the confirmation answers
                        // later, in a separate callback that carries only its tag.
                        vm.delId = item.cateId
                        vm.delIndex = index
                        vm.toastStateNew.onConfirmShow("确认删除", value = "del")
                    }
                }
            }
        }
        CompCardInfo(vm.infoCardState, onRefresh = { vm.onList() })
    }

    CoreSheetBottom(vm.editState.show, 0.6f, { vm.editState.show = false }) {
        PackGoodsCateEdit(vm.editState) { item ->
            // A category opened from a row replaces that row; a new one goes to the end.
            val index = vm.editState.index
            // getOrNull sends any position outside the list to the append branch instead of
            // throwing. With 3 rows, index 1 replaces the second row, while index 3 or -1 adds the
            // item at the end.
            if (vm.pageDataList.getOrNull(index) != null) {
                vm.pageDataList[index] = item
            } else {
                vm.pageDataList.add(item)
            }
        }
    }

    CoreToastNew(vm.toastStateNew) {
        // The toast reports back the value given to onConfirmShow, and only "del" leads to a
        // delete.
        if (it == "del") {
            vm.onDel()
        }
    }
}
