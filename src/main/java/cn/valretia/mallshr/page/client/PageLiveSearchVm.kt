package cn.valretia.mallshr.page.client

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.google.gson.Gson

/**
 * The history stays empty until text is parsed into it.
 */
class PageLiveSearchVm:ViewModel() {
    val historyList = mutableStateListOf<String>()


    private fun onAddList(storeText:String){
        var local:List<String>? = null
        try {
            local = Gson().fromJson(storeText,List::class.java) as List<String>
        }catch (e:Exception){

        }
        // Malformed text leaves local null, which clears the history instead of keeping the old
        // entries.
        if (local==null){
            historyList.clear()
        }else{
            historyList.clear()
            historyList.addAll(local)
        }
    }
}
