/*
 * Holds Compose-observable state for a paged goods panel: onShow stores the key and loads page one
 * only if nothing is cached, onNextPage appends later pages, and onRefresh restarts from page one.
 * Every load goes through onList, which fetches pageDataCurrent for sysKey and hands the result to
 * onAddList. onAddList then updates the list, the page counter and pageState.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.http.HttpLive

class PackShopGoodsState {
    var sysKey=0
    var show by mutableStateOf(false)

    var pageState=PageState()
    val pageDataList = mutableStateListOf<DataGoods.Item>()
    /**
     * Next page number to request; starts at 1 and becomes 2 after any non-empty first page.
     */
    private var pageDataCurrent by mutableIntStateOf(1)

    suspend fun onShow(key:Int){
        sysKey=key

        if(pageDataList.isEmpty()){
            onList(true)
        }

        show=true

    }
    fun onClose(){
        show=false
    }
    suspend fun onNextPage(){
        // The guards stop a second load while one is in flight, and skip paging until a first page
        // exists.
        if(!pageState.end){
            if(pageState.loading)return
            if(pageDataList.isEmpty())return
            onList()
        }
    }

    suspend fun onRefresh(){
        // Resetting the counter and end flag first makes onList ask for page 1 instead of the next
        // page.
        pageDataCurrent=1
        pageState.end=false
        onList(true)
    }

    /**
     * A page shorter than AppConfig.pageComNub marks the end. An empty refresh result clears the
     * list.
     */
    private suspend fun onAddList(isRefresh:Boolean=false,list: List<DataGoods.Item>){
        if(isRefresh){
            if(list.isEmpty()) {
                pageDataList.clear()
                pageState.onFirstNo()
                return

            }else if(list.size>=AppConfig.pageComNub){
                //第一页够了加载下一页
                pageDataList.clear()
                pageDataList.addAll(list)
                // Page 1 is now held, so the next request asks for page 2; with pageComNub 10 and
                // 10 items returned, more may follow.
                pageDataCurrent = 2
                pageState.onFirstLoadEnd()

            }else{
                //第一页没加载完，不需要加载下一页
                pageDataList.clear()
                pageDataList.addAll(list)
                pageDataCurrent = 2
                pageState.onFirstPageEnd()
            }
        }else{
            //添加数据
            pageDataList.addAll(list)
            //页面增加
            pageDataCurrent++
            if(list.size<AppConfig.pageComNub){
                pageState.onPageEnd()
            }else{
                pageState.onLoadEnd()
            }
        }

    }

    suspend fun onList(isRefresh:Boolean=false ){
            pageState.loading=true
        try {
            val remote=HttpLive.instance().shopLiveGoods(sysKey,pageDataCurrent)
            println("========999==$remote,$sysKey")
            if(remote.errorCode==200){
                onAddList(isRefresh,remote.list)

            }else{
                //失败了
                pageState.loading=false
            }
        }catch (_: Exception){
            pageState.loading=false
        }
    }

}
