/*
 * Renders a pull-to-refresh, paged list of group comments while state.show is true, with a toast
 * from the same state drawn regardless. The measured width goes to state.onSize, which fills
 * state.boxSize; each comment's media grid then reads its column count, gutter and cell sizes from
 * it. Refresh and next-page requests run as suspend calls on the state through one remembered
 * coroutine scope, and media taps go to preState.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.group.CompGroupCommentItem
import cn.valretia.mallshr.comp.lay.CompLayPull
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl

import kotlinx.coroutines.launch

@Composable
fun PackGroupCommentList(
    state: CompGroupCommentListState,
    preState: CoreMediaPreStateNew,
)
{
    if(state.show)
    {
        // The same scope serves the pull gesture and the load footer's retry and next-page
        // callbacks.
        val pagScope=rememberCoroutineScope();CompLayPull({pagScope.launch{state.onRefresh()}})
        {
            BoxWithConstraints(Modifier.fillMaxSize().padding(horizontal=8.dp))
            {
                // maxWidth is compared with the cached dp width so onSize runs only when it
                // differs; the 16dp spacing and 0.5dp line are converted to whole pixels before
                // passing.
                if(state.boxSize.maxDp!=maxWidth.value){val spaceXDp=16.dp;val lineDp=0.5.dp;state.onSize(maxWidth.value,constraints.maxWidth,with(LocalDensity.current){spaceXDp.toPx()}.toInt(),with(LocalDensity.current){lineDp.toPx()}.toInt()) }//宽度变化时重新计算尺寸
                // Comments are keyed by itemKey so rows keep identity across pages; tapping a
                // media cell opens the preview at that cell's index.
                LazyColumn(Modifier.fillMaxSize().background(ThemeBase.color.fillBackground),verticalArrangement=Arrangement.spacedBy(4.dp)){item("box"){};itemsIndexed(state.pageDataList,{_,item->item.itemKey}){i,item->CompGroupCommentItem(ToolUrl.toA(item.userThumb,ZipSize.Fill90),item.userName,item.media,state.boxSize.gridColumns,state.boxSize.gridGutter,state.boxSize.gridWidth,state.boxSize.gridHeight,item.title,ToolMath.toTimeSpace(state.currentTime,item.timeStamp)){index->preState.onShowUrlMedia(item.media,index,ZipUpUrl.Tx,ZipSize.Fix1080) }};item("load"){CompPageLoad(state.pageState, { pagScope.launch { state.onNextPage() } }, { pagScope.launch { state.onRefresh() } }, {})} }
            }
        }
    }

    // Outside the show check, so toasts still appear while the list is hidden.
    CoreToastNew(state.toastStateNew)
}
