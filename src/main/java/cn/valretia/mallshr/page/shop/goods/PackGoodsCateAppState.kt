/*
 * Holds the state of a goods-category picker. It loads a flat category list over HTTP once, then
 * shows one level at a time by filtering on parent id. pageDataList holds the items shown at the
 * current level, pageDataHead holds the chosen path, and pageDataLevel links the two. Picking an
 * item trims the path to the current level, appends the item, then moves down a level. onShow is a
 * suspend function because its first call fetches the data.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.http.HttpRes

class PackGoodsCateAppState {

    // ****************************************************************************
    // 公共属性变量

    // 显示状态
    var show by mutableStateOf(false)


    // ****************************************************************************
    // 内部属性变量

    // 数据原始 LIST
    private var originalDataList = emptyList<DataGoods.AppCateItem>()

    // 显示数据 LIST
    val pageDataList = mutableStateListOf<DataGoods.AppCateItem>()

    // 显示头部数据
    val pageDataHead = mutableStateListOf<DataGoods.AppCateItem>()

    // 外部显示的分类路径
    private var cateText by mutableStateOf("")


    // 当前层级最大层级数
    private var regionDataLevel = 3

    // 当前层级等级
    private var pageDataLevel by mutableIntStateOf(0)


    // ****************************************************************************
    // 应用方法接口

    // 显示
    suspend fun onShow() {
        show = true
        // The first show fetches the list; later shows reset the view to the root categories (pid
        // 0, level 0).
        if (originalDataList.isEmpty()){
            onListInit()
        }else{
            onChildList()
        }
    }

    // 确认
    fun onSub(){
        // Builds the path text from the chosen names, e.g. head [A, B] gives "A/B".
        cateText = pageDataHead.joinToString("/"){ it.cateName }
    }

    // 关闭
    fun onClose() {
        show = false
    }

    // ****************************************************************************
    // 内部方法函数

    // 当前层级
    private fun onChildList(pid: Int = 0, level: Int = 0){
        if (level > regionDataLevel) return
        if (originalDataList.isEmpty()) return
        val tmpList = originalDataList.filter { it.catePid == pid }
        // A category with no children changes neither the list nor the level, so after picking a
        // leaf the same list stays on screen while the leaf is still added to the head.
        if (tmpList.isNotEmpty()){
            pageDataList.clear()
            pageDataList.addAll(tmpList)
            pageDataLevel = level
        }
    }

    // 点击
    fun onContent(v: Int){
        val data = pageDataList.getOrNull(v) ?: return
        // Keeps only the head entries above the current level, e.g. at level 1 with head [A, B] it
        // keeps [A] before adding the new pick.
        val tmpHead = pageDataHead.filterIndexed { i, _ -> i < pageDataLevel }
        pageDataHead.clear()
        pageDataHead.addAll(tmpHead)
        pageDataHead.add(data)
        onChildList(data.cateId, pageDataLevel + 1)
    }

    // 顶部
    fun onHead(v: Int){
        val data = pageDataHead.getOrNull(v) ?: return
        // Shows the siblings of head entry v at level v; the head list itself is only trimmed on
        // the next onContent.
        onChildList(data.catePid, v)
    }

    // 列表
    private suspend fun onListInit(){
        if (originalDataList.isNotEmpty()) return
        var tmpState: HttpRes.AppCateList
        try {
            tmpState = HttpGoods.instance().onAppGoodsCate()
        }catch (e: Exception){ return }
        try {
            // Only errorCode 200 stores the data and shows the root level.
            if (tmpState.errorCode == 200){
                if (originalDataList.isEmpty()){
                    originalDataList = tmpState.list
                    onChildList()
                }else{
                    originalDataList = tmpState.list
                }
            }
        }catch (e: Exception){}
    }
}
