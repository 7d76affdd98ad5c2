/*
 * Keeps a newest-first list of live-search keywords in Compose state and saves it as a JSON array
 * through StoreConfig. onInit loads the saved text into the list, onAddKw puts a keyword in front
 * and saves, and onClear empties both the list and the saved text.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import cn.valretia.mallshr.store.StoreConfig
import com.google.gson.Gson

class PageLiveSearchVm:ViewModel() {
    val historyList = mutableStateListOf<String>()

    suspend fun onInit(context: Context) {
        onAddList(StoreConfig().getLiveKwFirst(context))
    }

    suspend fun onAddKw(context: Context, kw: String) {
        val keyword = kw.trim()
        if (keyword.isEmpty()) return
        historyList.add(0, keyword)
        // Only the first 20 entries are saved, with duplicates removed, while the shown list keeps
        // every addition; adding "a" to ["a","b"] shows ["a","a","b"] but saves ["a","b"].
        StoreConfig().setLiveKw(context, Gson().toJson(historyList.take(20).distinct()))
    }

    suspend fun onClear(context: Context) {
        historyList.clear()
        StoreConfig().setLiveKw(context, "")
    }

    private fun onAddList(storeText:String){
        var local:List<String>? = null
        try {
            local = Gson().fromJson(storeText,List::class.java) as List<String>
        }catch (e:Exception){

        }
        // Text that fails to parse leaves local null, so the list ends up empty.
        if (local==null){
            historyList.clear()
        }else{
            historyList.clear()
            historyList.addAll(local)
        }
    }
}
