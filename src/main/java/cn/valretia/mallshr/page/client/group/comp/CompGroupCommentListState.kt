/*
 * Holds the state of a group's comment panel: opening it for a group id, loading its comments page
 * by page through HttpGroup into a snapshot list that Compose observes, and posting a new comment.
 * onShow stores the id and refreshes. onRefresh restarts at page 1, and onNextPage appends only
 * while pageState is neither loading nor ended. Both go through onList, which fetches
 * pageDataCurrent and lets onAddList choose the page state and advance the page number. onSize is
 * separate and fills boxSize with grid cell sizes.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataComState
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.http.HttpGroup
import cn.valretia.mallshr.page.client.group.GroupBoxSize

import kotlin.math.roundToInt

class CompGroupCommentListState {
    /**
     * Set only by onShow, so every request before it uses group 0.
     */
    private var groupDataId = 0
    var show by mutableStateOf(false)
    var toastStateNew = CoreToastStateNew()
    var boxSize = GroupBoxSize()
    var pageState = PageState()
    val pageDataList: SnapshotStateList<DataGroup.CommentItem> = mutableStateListOf<DataGroup.CommentItem>()
    /**
     * The next page number to request, starting at 1; only a successful response moves it forward.
     */
    private var pageDataCurrent by mutableIntStateOf(1)
    /**
     * Unix time in seconds, stamped at the start of each list request.
     */
    var currentTime = 0

    fun onSize(maxDp: Float, maxPx: Int, boxPaddingPx: Int, gridGutter: Int) {
        // Widths under 16 are ignored, so boxSize keeps its last values.
        if (maxDp < 16f || maxPx < 16) {
            return
        }
        // About one column per 90dp after a 16dp inset; cell height is 90% of its width.
        val gridColumns = ((maxDp - 16) / 90).roundToInt().coerceAtLeast(1)
        // Example: 376dp gives 4 columns; with 1128px, padding 48 and gutter 24, the width is
        // (1128-48-72)/4 = 252px and the height is 226px.
        val gridWidth =
            ((maxPx - boxPaddingPx - (gridColumns - 1) * gridGutter) / gridColumns)
                .coerceIn(0, Int.MAX_VALUE)
        val gridHeight = (gridWidth * 0.9).toInt()
        boxSize.maxDp = maxDp
        boxSize.gridColumns = gridColumns
        boxSize.gridGutter = gridGutter
        boxSize.gridHeight = gridHeight
        boxSize.gridWidth = gridWidth
    }

    suspend fun onShow(groupId: Int) {
        groupDataId = groupId
        show = true
        onRefresh()
    }

    suspend fun onNextPage() {
        // Prevents duplicate requests while one is in flight or after the last page.
        if (pageState.end || pageState.loading) {
            return
        }
        // No next page is loaded until a first page has filled the list.
        if (pageDataList.isEmpty()) {
            return
        }
        onList(false)
    }

    suspend fun onRefresh() {
        // The end flag is cleared so a refresh can reopen paging after the last page was reached.
        pageDataCurrent = 1
        pageState.end = false
        onList(true)
    }

    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataGroup.CommentItem>) {
        if (isRefresh) {
            if (list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
            } else if (list.size >= AppConfig.pageComNub) {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            } else {
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        } else {
            pageDataList.addAll(list)
            ++pageDataCurrent
            // A page shorter than AppConfig.pageComNub ends paging, so later onNextPage calls
            // return early.
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private suspend fun onList(isRefresh: Boolean) {
        // Set before the request so onNextPage rejects overlapping calls.
        pageState.loading = true
        currentTime = (System.currentTimeMillis() / 1000).toInt()
        try {
            val httpPage = HttpGroup.instance().getCommentList(groupDataId, pageDataCurrent)
            // A non-200 code keeps the page number and list unchanged and shows the server
            // message.
            if (httpPage.errorCode == 200) {
                onAddList(isRefresh, httpPage.list)
            } else {
                pageState.loading = false
                toastStateNew.onToastShow(httpPage.errorMsg)
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

    /**
     * Reports the outcome through onState rather than the toast, and does not reload the list.
     */
    suspend fun onSub(
        media: List<DataMedia.Media>,
        desc: String,
        onState: (DataComState) -> Unit
    ) {
        try {
            val commentForm = DataGroup.CommentForm(groupDataId, media, desc)
            val httpBase = HttpGroup.instance().addComment(commentForm)
            if (httpBase.errorCode == 200) {
                onState(DataComState(true, "发布成功"))
            } else {
                onState(DataComState(false, httpBase.errorMsg))
            }
        } catch (e: Exception) {
            onState(DataComState(false, "系统繁忙"))
        }
    }
}
