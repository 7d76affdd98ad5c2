/*
 * Loads the goods category tree once from HttpGoods and splits it into Compose lists for a
 * two-pane category view. onList fetches the items and copies them into pageDataSource, then
 * onMain puts the root categories in mainList and the first root's children in childList. onCate
 * later replaces childList with the children of the selected root. The tree depth, read from the
 * level of the last returned item, decides whether children are shown flat (2) or grouped with
 * their own children (3). A non-200 code or an exception shows a toast.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.page.client.mall.PackMallSearchState

import kotlinx.coroutines.launch

class PageMallCateVm:ViewModel() {
    val searchState = PackMallSearchState()
    val toastStateNew = CoreToastStateNew()


    private var pageDataSource: List<PageMallCateAppCateItem> = listOf()
    val mainList = mutableStateListOf<PageMallCateAppCateItem>()
    val childList = mutableStateListOf<PageMallCateAppCateItem>()
    var level by mutableIntStateOf(0)
    var selectIndex by mutableIntStateOf(0)

    fun onList(){
        // Once data is loaded, later calls do nothing, which keeps onMain from adding the roots to
        // mainList a second time.
        if (pageDataSource.isNotEmpty()){
            return
        }

        viewModelScope.launch {
            try {
                val app = HttpGoods.instance()
                val api = app.onAppGoodsCate()
                if (api.errorCode==200){
                    if (api.list.isNotEmpty()){
                        // Depth is read from the last item only; any value other than 2 or 3
                        // leaves childList empty.
                        level = api.list.lastOrNull()?.level ?: 0
                        println("#####${level}")
                        pageDataSource = buildList {
                            api.list.forEach {item->
                                add(
                                    PageMallCateAppCateItem(item.itemKey, item.cateId,item.cateName,item.catePid,item.level,item.cateThumb, listOf())
                                )
                            }
                        }
                        onMain()
                    }
                }else{
                    toastStateNew.onToastShow(api.errorMsg)
                }
            }catch (e:Exception){
                // Any exception, network failure included, shows the same fixed message.
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    }

    private fun onMain(){
        val list = pageDataSource.filter {
            it.catePid==0
        }
        mainList.addAll(list)

        list.getOrNull(0)?.let {
            when(level){
                3->{
                    onChildThree(it.cateId)
                }
                2->{
                    onChildTwo(it.cateId)
                }
            }
        }
    }

    private fun onChildTwo(pid:Int){
        val list = pageDataSource.filter {
            it.catePid==pid
        }
        childList.clear()
        childList.addAll(list)
    }

    // Second-level items each carry their own third-level children
    private fun onChildThree(pid: Int){
        val one = pageDataSource.filter { it.catePid==pid }
        one.forEach { t->
            val two = pageDataSource.filter { it.catePid==t.cateId }
            // This assigns the list field on items that are shared with pageDataSource, so every
            // selection rebuilds the grouped children on the same objects.
            t.list = two
        }

        childList.clear()
        childList.addAll(one)
    }

    fun onCate(index:Int){
        mainList.getOrNull(index)?.let {
            // An index outside mainList changes nothing, selectIndex included.
            selectIndex = index
            when(level){
                3->{
                    onChildThree(it.cateId)
                }
                2->{
                    onChildTwo(it.cateId)
                }
            }
        }
    }
}
