/*
 * Shows a full-screen, pull-to-refresh list of group labels backed by a state holder, and passes a
 * tapped label's id and name to the caller. Both the pull gesture and the trailing load row call
 * state.onRefresh inside a coroutine tied to this composition. The trailing row requests further
 * pages through state.onNextPage. A back press clears state.show, so the next recomposition
 * returns early and removes the list, toast and back handler.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.group.CompGroupLabelItem
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

@Composable
fun PackGroupLabelList(
    state: PackGroupLabelListState,
    onClick: (labelId: Int, labelName: String) -> Unit
) {
    // Returning before rememberCoroutineScope drops that scope while hidden, which cancels any
    // refresh or page load still running from it.
    if (!state.show) return
    val pageScope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeBase.color.fillBackground),
        contentAlignment = Alignment.TopStart
    ) {
        CompLayPull(onRefresh = { pageScope.launch { state.onRefresh() } }) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Rows are keyed by itemKey, so it must be unique across all loaded pages, because
                // LazyColumn rejects duplicate keys.
                itemsIndexed(items = state.pageDataList,
                    key = { _: Int, item: DataGroup.LabelItem -> item.itemKey }) { index: Int, item: DataGroup.LabelItem ->
                    CompGroupLabelItem(
                        index = index,
                        imageUrl = ToolUrl.toA(item.labelThumb, ZipSize.Fill290),
                        name = item.labelName,
                        onClick = {
                            onClick.invoke(item.labelId, item.labelName)
                        }
                    )
                }
                // This fixed key must not equal any label's itemKey.
                item(key = "load") {
                    CompPageLoad(
                        pageState = state.pageState,
                        onRefresh = {
                            pageScope.launch {
                                state.onRefresh()
                            }
                        },
                        onLoading = {
                            pageScope.launch {
                                state.onNextPage()
                            }
                        }
                    )
                }
            }
        }
    }
    // The toast is drawn after the Box, so it appears above the list.
    CoreToastNew(state = state.toastStateNew)
    // This handler exists only while the list is shown; when hidden, back presses go to other
    // handlers.
    BackHandler {
        state.show = false
    }
}
