/*
 * Keeps a paged list of DataUser.LoveLiveItem entries for a Compose screen, with a PageState and a
 * toast state beside it. onInit either flags login or starts the first load. onRefresh and
 * onNextPage both launch onList, which fetches the page numbered pageDataCurrent and passes it to
 * onAddList to replace or append rows and move the counter. Callers set delDataId and delDataIndex
 * before onDel, which removes that row only after the server returns 200.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageUserLiveVm : ViewModel() {

    var delDataId = 0

    /**
     * -1 matches no row, so onDel then removes nothing locally.
     */
    var delDataIndex = -1

    val toastStateNew = CoreToastStateNew()

    var pageState = PageState()

    val pageDataList = mutableStateListOf<DataUser.LoveLiveItem>()

    /**
     * Backed by Compose int state, so composables reading pageDataCurrent recompose when it
     * changes.
     */
    private var pageDataCurrentState by mutableIntStateOf(1)
    /**
     * Holds the latest list load so that onRefresh can cancel it.
     */
    private var listJob: Job? = null

    var pageDataCurrent : Int
        get() = pageDataCurrentState
        set(value) {
            pageDataCurrentState = value
        }

    fun onInit(){
        // An empty token is treated as logged out, and no list request is made.
        if (AppConfig.token == ""){
            pageState.login = true
        }else{
            pageState.login = false
            // Loads only when the list is empty, so returning to the screen keeps the rows already
            // loaded.
            if (pageDataList.isEmpty()){
                onRefresh()
            }
        }
    }

    fun onNextPage(){
        if (pageState.end || pageState.loading){
            return
        }
        // An empty list means no first page yet, so paging waits for a refresh.
        if (pageDataList.isEmpty()){
            return
        }
        listJob = onList()
    }

    fun onRefresh(){
        // Cancelling first keeps an older load from writing into the list after the counter resets
        // to 1.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }

    private suspend fun onAddList(isRefresh:Boolean = false, list: List<DataUser.LoveLiveItem>){
        if (isRefresh){
            if (list.isEmpty()){
                //暂无数据
                pageDataList.clear()
                pageState.onFirstNo()
                return
            }
            // A full page suggests more may follow: if pageComNub were 10, 10 rows keep load-more
            // on, while 7 end the list.
            if (list.size >= AppConfig.pageComNub){
                //第一页
                pageDataList.clear()
                pageDataList.addAll(list)
                // Page 1 is in, so the next onNextPage asks for page 2.
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            }else{
                //只有一页 没有加载更多
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        }else{
            pageDataList.addAll(list)
            // The page counter moves on only after a page has arrived, never on failure.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub){
                //后续页面是最后一页 不需要在显示加载更多
                pageState.onPageEnd()
            }else{
                pageState.onLoadEnd()
            }
        }
    }

    fun onList(isRefresh:Boolean = false): Job = viewModelScope.launch {
        // Set before the request, so onNextPage ignores calls while this load runs.
        pageState.loading = true
        try {
            val data = HttpUser.instance().onLoveLiveList(pageDataCurrent)
            when(data.errorCode){
                200 -> {
                    onAddList(isRefresh, data.list)
                }
                // 未登录
                9000 -> {
                    pageState.loading = false
                    pageState.login = true
                }
                else ->{
                    pageState.loading = false
                    toastStateNew.onToastShow(data.errorMsg)
                }
            }

        } catch (e: CancellationException) {
            // Rethrown so a cancel from onRefresh stops this coroutine without showing the busy
            // toast.
            throw e
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false

        }
    }



    fun onDel(): Job = viewModelScope.launch {
        try {
            val data = HttpUser.instance().onLoveLive(delDataId)
            if (data.errorCode != 200){
                toastStateNew.onToastShow(data.errorMsg)
                return@launch
            }
            toastStateNew.onToastShow("删除成功")
            // getOrNull skips removal when the index no longer fits, for example after the list
            // has shrunk.
            if (pageDataList.getOrNull(delDataIndex) != null){
                pageDataList.removeAt(delDataIndex)
            }
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

}
