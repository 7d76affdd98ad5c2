/*
 * Builds the screen that lists the user's group posts in a pull-to-refresh list, with paging,
 * media preview and a delete confirmation. All data and state live in PageUserGroupVm: onInit
 * loads once, a pull calls onRefresh, and the footer asks for the next page. When a row asks to
 * delete, its id and index are stored on the view model and a confirm toast tagged "del" is shown.
 * The toast's result then routes to vm.onDel, or to vm.onList when the tag is "sub".
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.group.CompGroupUserItem
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl

@Composable
fun PageClientUserGroup(navController: NavHostController, vm: PageUserGroupVm = viewModel()) {
    val preState = rememberCoreMediaPreNew()

    // Keyed on Unit, so onInit runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { vm.onInit() }
    CompLayDrop(onRefresh = { vm.onRefresh() }, topBar = {
        CompBarBase(navController, "我的圈子")
    }) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // 响应式设置
            if (vm.boxSize.maxDp != maxWidth.value) {
                // Padding and gutter are converted from dp to whole pixels, truncated by toInt.
                // They are passed with the width in both dp and px so the view model can size the
                // grid cells. The maxDp check limits onSize to width changes.
                val rePadding = with(LocalDensity.current) { 16.dp.toPx() }.toInt()
                val reGutter = with(LocalDensity.current) { 0.5f.dp.toPx() }.toInt()
                vm.onSize(this.maxWidth.value, this.constraints.maxWidth, rePadding, reGutter)
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                item("box") {
                    Column {}
                }
                // Keying rows by itemKey lets Compose keep each row's state when rows are removed
                // or reordered.
                itemsIndexed(vm.pageDataList, key = { _, dataUserGroup -> dataUserGroup.itemKey }) { index, caseData ->
                    CompGroupUserItem(
                        caseData.media, vm.boxSize.gridColumns, vm.boxSize.gridGutter, vm.boxSize.gridWidth, vm.boxSize.gridHeight,
                        caseData.title, caseData.timeDate, caseData.labelName,
                        onMediaPre = { preState.onShowUrlMedia(caseData.media, it, ZipUpUrl.Tx, ZipSize.Fix1080) },
                        onLabel = { ToolNav.toGroupLabelInfo(navController, caseData.labelId, caseData.labelName) },
                        onDel = {
                            vm.delDataId = caseData.groupId
                            vm.delDataIndex = index
                            vm.toastStateNew.onConfirmShow("确认删除", value = "del")
                        },
                    )
                }
                item("load") {
                    CompPageLoad(vm.pageState, { vm.onNextPage() }, { vm.onRefresh() }, { ToolNav.toLogin(navController) })
                }
            }
        }
    }
    // 预览弹窗
    CoreMediaPreNew(preState)
    CoreToastNew(vm.toastStateNew) {
        // The toast returns the tag given to onConfirmShow. onDel relies on delDataId and
        // delDataIndex having been set before "del" was shown.
        if (it == "sub") vm.onList()
        else if (it == "del") vm.onDel()
    }
}
