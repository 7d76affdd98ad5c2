/*
 * Holds the state behind a paged group feed: the item list, hot labels, search keyword and grid
 * sizing. onRefresh, onSearch and onNextPage all load through onList, which reads the keyword and
 * pageDataCurrent, marks pageState as loading and passes a successful result to onAddList.
 * pageDataCurrent is shared between these steps: onList sends it with the request and onAddList
 * moves it forward only after a success. Love and like actions change items in pageDataList in
 * place.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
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
import cn.valretia.mallshr.page.client.group.comp.PackGroupLabelListState

import kotlin.math.roundToInt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompGroupVm: ViewModel() {
    val toastStateNew= CoreToastStateNew()
    val commState= CompGroupCommentListState()//评论
    var editState= CoreEditBaseNewState()
    var reportState= CompGroupReportState()
    val labelState= PackGroupLabelListState()
    var boxSize= GroupBoxSize()
    var pageState= PageState()
    //列表内容
    val pageDataList:SnapshotStateList<DataGroup.Item> = mutableStateListOf()
    //当前页码
    private var pageDataCurrent by mutableIntStateOf(1)
    /**
     * The list request in flight, kept so that onRefresh can cancel it before starting a new one.
     */
    private var listJob: Job? = null
    //标签数据
    var labelDataHotList:SnapshotStateList<List<DataGroup.LabelItem>> = mutableStateListOf()
    //搜索数据
    var whereDataKeywords by mutableStateOf("")
    //获取当前时间
    var currentTime by mutableIntStateOf(0)

    //获取盒子尺寸
    fun onSize(maxDp: Float, maxPx: Int, boxPaddingPx: Int, gridGutter: Int) {
        // Widths below 16 are skipped, so the earlier boxSize values stay in place.
        if(maxDp<16||maxPx<16){
            return
        }
        val maxSize = maxDp
        val gridWidthTab = 90
        val gridWidthPadding = 16
        // Columns are about 90 dp wide after 16 dp of padding, with at least one column; for
        // example 376 dp gives (376-16)/90 = 4 columns.
        val gridN = ((maxSize - gridWidthPadding ) / gridWidthTab).roundToInt().coerceAtLeast(1)
        val totalGutters = boxPaddingPx + (gridN - 1) * gridGutter
        boxSize.maxDp = maxSize
        boxSize.gridColumns = gridN
        boxSize.gridGutter = gridGutter
        val gridW = ((maxPx - totalGutters) / gridN).coerceAtLeast(0)
        boxSize.gridWidth = gridW
        boxSize.gridHeight = (gridW * 0.9).toInt()
    }
    //下一页
    fun onNextPage(){
        if(pageState.end){
            return
        }
        if(pageState.loading){
            return
        }
        // An empty list means no first page has loaded yet, so paging waits for onRefresh.
        if(pageDataList.isEmpty()){
            return
        }
        listJob = onList()
    }
    //刷新
    fun onRefresh(){
        listJob?.cancel()
        pageDataCurrent=1
        pageState.end=false
        listJob = onList(true)
       // Labels are fetched only while none have loaded, so later refreshes reuse them.
       if(labelDataHotList.isEmpty()){
           onListLabel()
       }
    }

    //设置对象
    private suspend fun onAddList(isRefresh:Boolean=false, list: List<DataGroup.Item>) {
        // After a refresh the next page is 2. A page shorter than AppConfig.pageComNub marks the
        // end of the list.
        if(isRefresh){
            if(list.isEmpty()){
                pageDataList.clear()
                pageState.onFirstNo()
            }else if(list.size<AppConfig.pageComNub){
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }else{
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            }
        }else{
            pageDataList.addAll(list)
            // The page counter moves forward only after a page has been added, so a failed request
            // retries the same page.
            pageDataCurrent++
            if(list.size<AppConfig.pageComNub){
                pageState.onPageEnd()
            }else{
                pageState.onLoadEnd()
            }
        }
    }

    //设置分类的标签  需要把标签列表分割为2
    private fun onAddLabel(list: List<DataGroup.LabelItem>){
        // Rounds half the size up, so there are at most two rows; for example 5 labels give a
        // split of 3, which makes rows of 3 and 2, and an empty list gives no rows.
        val splitNum=if(list.size<2){1} else{ (list.size.toFloat()/2).roundToInt() }
        val chunkedList = list.chunked(splitNum)
        labelDataHotList.clear()
        labelDataHotList.addAll(chunkedList)
    }
    //搜索
    fun onSearch(v:String){
        whereDataKeywords=v
        onRefresh()
    }
    //请求列表
    private  fun onList(isRefresh:Boolean=false): Job {
        //然后开始加载数据
        return viewModelScope.launch {
            pageState.loading=true
            // Seconds since the epoch, cut to Int, updated on each list request.
            currentTime=( System.currentTimeMillis()/1000).toInt()
            try{
                val res= HttpGroup.instance()
                    .getList(keywords = whereDataKeywords, page = pageDataCurrent)
                if(res.errorCode== 200){
                    onAddList(isRefresh,res.list)
                }else{
                    pageState.loading=false
                    toastStateNew.onToastShow(res.errorMsg)
                }
            }catch (e:Exception){
                // Rethrowing keeps a cancel from onRefresh from showing the busy toast.
                if (e is CancellationException) throw e
                toastStateNew.onToastShow("系统繁忙")
                pageState.loading=false
            }
        }
    }
    //标签列表
    private fun onListLabel(): Job {
        return viewModelScope.launch {
            try{
                val res= HttpGroup.instance().onGroupLabelList()
                if(res.errorCode== 200){
                    onAddLabel(res.list)
                }else{
                    toastStateNew.onToastShow(res.errorMsg)
                }
            }catch (e:Exception){
                // Any exception here shows the busy toast and leaves the labels empty.
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }
    //点赞
    fun onLove(index:Int){
        val itemData = pageDataList.getOrNull(index)?:return
        // Flips local state only, with no request; an index out of range is ignored.
        pageDataList[index].loveStateNew=!itemData.loveStateNew
    }
    //喜欢
    fun onLike(index:Int,groupId:Int):Job{
        return viewModelScope.launch {
            val itemData = pageDataList.getOrNull(index)
            itemData?.let {
                // The count goes up before the request and is not lowered if the request throws.
                pageDataList[index].loveNubNew=itemData.loveNubNew+1
            }
            try{
                HttpGroup.instance().onDynamicLike(groupId)
            }catch (e:Exception){

            }
        }
    }
}
