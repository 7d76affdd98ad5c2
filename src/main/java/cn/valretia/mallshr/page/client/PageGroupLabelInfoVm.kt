/*
 * Backs a screen listing groups under one label. onInit stores the label and calls onRefresh,
 * which, like onNextPage, starts onList to fetch page pageDataCurrent from HttpGroup. onList
 * passes the result to onAddList, which replaces or extends pageDataList and reports the outcome
 * through pageState. listJob holds the running fetch so that a refresh can cancel it. onSize fills
 * boxSize with grid geometry apart from the data flow, and onLove and onLike change items in place
 * by list index.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNewState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.http.HttpGroup
import cn.valretia.mallshr.page.client.group.GroupBoxSize
import cn.valretia.mallshr.page.client.group.comp.CompGroupCommentListState
import cn.valretia.mallshr.page.client.group.comp.CompGroupReportState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class PageGroupLabelInfoVm : ViewModel() {

    var boxSize = GroupBoxSize()
    var pageState = PageState()
    val toastStateNew = CoreToastStateNew()
    val commState = CompGroupCommentListState()
    val editState = CoreEditBaseNewState()
    var reportState = CompGroupReportState()
    var labelId by mutableIntStateOf(0)
    var labelName by mutableStateOf("")
    val pageDataList = mutableStateListOf<DataGroup.Item>()
    /**
     * Number of the next page to request; it starts at 1 and becomes 2 after a non-empty refresh.
     */
    var pageDataCurrent by mutableIntStateOf(1)
    private var listJob: Job? = null
    /**
     * Seconds since the epoch, stamped at the start of each fetch in onList.
     */
    var currentTime by mutableIntStateOf(0)

    fun onInit(labelId: Int, labelName: String) {
        this.labelId = labelId
        this.labelName = labelName
        pageDataCurrent = 1
        onRefresh()
    }

    /**
     * Worked example: maxDp 360 gives round(344 / 90) = 4 columns. With maxPx 1080, padding 48 and
     * gutter 24, the width left is 1080 - 48 - 72 = 960, so each cell is 240 px wide and 216 px
     * high. A negative leftover width is clamped to 0.
     */
    fun onSize(maxDp: Float, maxPx: Int, boxPaddingPx: Int, gridGutter: Int) {
        val gridColumns = ((maxDp - 16) / 90).roundToInt().coerceAtLeast(1)
        val gridWidth = maxPx - boxPaddingPx - ((gridColumns - 1) * gridGutter)
        val gridWidthSize = (gridWidth / gridColumns).coerceIn(0, Int.MAX_VALUE)
        boxSize.maxDp = maxDp
        boxSize.gridColumns = gridColumns
        boxSize.gridGutter = gridGutter
        boxSize.gridHeight = (gridWidthSize * 0.9).toInt()
        boxSize.gridWidth = gridWidthSize
    }

    /**
     * Fetches only when the list has not ended, no fetch is running and the first page already
     * produced items, so scrolling on an empty or loading list sends nothing.
     */
    fun onNextPage() {
        if (!pageState.end) {
            if (!pageState.loading) {
                if (pageDataList.isNotEmpty()) {
                    listJob = onList()
                }
            }
        }
    }

    fun onRefresh() {
        // Cancelling first keeps an older, slower response from being added after the reset.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    fun onLove(index: Int) {
        // Flips the local flag only; no request is sent, and an out-of-range index is ignored.
        val dataIndex = pageDataList.getOrNull(index)
        if (dataIndex != null) {
            pageDataList[index].loveStateNew = !dataIndex.loveStateNew
        }
    }

    private suspend fun onAddList(isRefresh: Boolean, list: List<DataGroup.Item>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else {
                pageDataCurrent = 2
                if (list.size >= AppConfig.pageComNub) {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstLoadEnd()
                } else {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageState.onFirstPageEnd()
                }
            }
        } else {
            // A page shorter than AppConfig.pageComNub is treated as the last one.
            pageDataList.addAll(list)
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private fun onList(isRefresh: Boolean = false) = viewModelScope.launch {
        pageState.loading = true
        currentTime = (System.currentTimeMillis() / 1000).toInt()
        try {
            val response = HttpGroup.instance().getList(
                labelId, page = pageDataCurrent
            )
            if (response.errorCode == 200) {
                onAddList(isRefresh, response.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(response.errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

    /**
     * The like count is raised locally before the request, and request errors are swallowed
     * without changing it back.
     */
    fun onLike(index: Int, groupId: Int) = viewModelScope.launch {
        val item = pageDataList.getOrNull(index)
        if (item != null) {
            pageDataList[index].loveNubNew += 1
        }
        try {
            HttpGroup.instance().onDynamicLike(groupId)
        } catch (_: Exception) {
            // Request failures are ignored
        }
    }
}
