/*
 * ViewModel for a paged user group list: it checks the login token, loads pages from
 * HttpUser.onGroupList into pageDataList, works out grid sizes, and deletes one item. onInit,
 * onNextPage and onRefresh each call onList, which passes a successful response to onAddList to
 * merge the items and advance pageState and pageDataCurrent. pageDataCurrent is the next page to
 * request, so onRefresh resets it to 1 before loading. onDel uses delDataIndex and delDataId, so
 * the caller sets both first.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.page.client.group.GroupBoxSize

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class PageUserGroupVm: ViewModel() {
    val toastStateNew = CoreToastStateNew() //提示语

    var boxSize = GroupBoxSize()
    var pageState = PageState() //分页方式
    val pageDataList = mutableStateListOf<DataUser.GroupItem>() //分页结果

    /**
     * Number of the next page to request; held as Compose state so UI that reads pageDataCurrent
     * recomposes when it changes.
     */
    private val pageDataCurrentState = mutableIntStateOf(1) //当前分页
    private var listJob: Job? = null
    var pageDataCurrent: Int //当前的分页数
        get() = pageDataCurrentState.intValue
        set(value) {
            pageDataCurrentState.intValue = value
        }

    var delDataIndex = -1 //删除动态的index ID
    var delDataId = 0 //删除动态id

    /**检查用户和登录**/
    fun onInit() {
        if(AppConfig.token.length == 0){
            pageState.login = true
        }else{
            pageState.login = false
            if (pageDataList.isEmpty()){
                onList()
            }
        }
    }
    /***
     * 动态组件大小
     * @param maxDp: Float m可分布的最大
     * @param maxPx: 屏幕大小
     *  @param boxPaddingPx:左右边距
     *  @param gridGutter: 数量列之间的边距
     */
    fun onSize(maxDp:Float,maxPx:Int,boxPaddingPx:Int,gridGutter:Int){
        if (maxDp < 16f || maxPx < 16) return
        // One column per 90 dp after a 16 dp allowance, at least one; e.g. maxDp 376 gives 360/90
        // = 4 columns, and maxDp 100 gives 0.93, which rounds to 1.
        val column = ((maxDp - 16) / 90f).roundToInt().coerceAtLeast(1)
        // Example: maxPx 1080, padding 40, gutter 20 and 4 columns give (1080-40-60)/4 = 245 px
        // wide, and 220 px high after the 0.9 ratio.
        val itemWidth = ((maxPx - boxPaddingPx - (column - 1) * gridGutter) / column)
            .coerceAtLeast(0)
        boxSize.maxDp = maxDp
        boxSize.gridColumns = column
        boxSize.gridGutter = gridGutter
        boxSize.gridHeight = (itemWidth * 0.9).toInt()
        boxSize.gridWidth = itemWidth
    }
    /**
     * 下一页
     */
    fun onNextPage(){
        // Skips the load when the last page was reached, a load is running, or nothing is loaded
        // yet, because the first page comes from onInit or onRefresh.
        if (pageState.end==false&&pageState.loading==false&&pageDataList.isNotEmpty()){
            listJob = onList()
        }
    }
    fun onRefresh(){
        // Cancels a load still in flight so an older page cannot append to the list after the
        // refresh resets it.
        listJob?.cancel()
        pageDataCurrent = 1
        pageState.end = false
        listJob = onList(true)
    }
    /**
     * @param isRefresh ;是否是刷新
     *  @param list ;数据结果
     */
    private suspend fun onAddList(isRefresh:Boolean=false,list:List<DataUser.GroupItem>){
        if (isRefresh){ //刷新
            if (list.isEmpty()){
                pageDataList.clear()
                pageState.onFirstNo()
            }else if (list.size >= AppConfig.pageComNub){
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()
            }else{
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        }else{
            pageDataList.addAll(list)
            pageDataCurrent += 1
            // A page shorter than pageComNub is taken as the last one.
            if (list.size < AppConfig.pageComNub){
                pageState.onPageEnd()
            }else{
                pageState.onLoadEnd()
            }
        }
    }
    /**
     * 删除动态
     */
    fun onDel(): Job = viewModelScope.launch {
        try {
            val response = HttpUser.instance().onDelDynamic(delDataId)
            when(response.errorCode){
                200 ->{
                    toastStateNew.onToastShow("删除成功")
                }else->{
                toastStateNew.onToastShow(response.errorMsg)
                return@launch
            }
            }
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
            return@launch
        }
        // Removal runs only after a 200 response; getOrNull skips indexes that are out of range,
        // such as the default -1.
        try {
            if (pageDataList.getOrNull(delDataIndex)!=null){
                pageDataList.removeAt(delDataIndex)
            }
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
        }
    }
    fun onList(isRefresh:Boolean=false): Job = viewModelScope.launch {
        pageState.loading = true
        try {
            val response = HttpUser.instance().onGroupList(pageDataCurrent)
            when(response.errorCode){
                200 ->{
                    onAddList(isRefresh,response.list)
                }9000->{
                    pageState.login = true
                }else->{
                    pageState.loading = false
                    toastStateNew.onToastShow(response.errorMsg)
                    return@launch
                }
            }
        }catch (e:Exception){
            // Rethrows cancellation so that a cancel from onRefresh ends this job instead of
            // showing the busy toast.
            if (e is CancellationException) throw e
            toastStateNew.onToastShow("系统繁忙")
            pageState.loading = false
        }
    }

}
