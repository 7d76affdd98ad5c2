/*
 * Holds the search overlay's visibility and keyword history, which is stored as one comma-joined
 * string through StoreConfig: onInit loads it, onAddKw prepends and saves, and onClear wipes both.
 */
package cn.valretia.mallshr.page.client.mall

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.store.StoreConfig

@Stable
class PackMallSearchState {
    var show by mutableStateOf(false)
    val list = mutableStateListOf<String>()
    suspend fun onInit(context: Context) {
        val text = StoreConfig().getMallKwFirst(context)
        // Splitting an empty string would give one empty keyword, so this case only clears.
        if (text.isEmpty()) {
            list.clear()
        } else {
            list.clear()
            list.addAll(text.split(","))
        }
    }

    suspend fun onAddKw(context: Context, kw: String) {
        val keyword = kw.trim()
        if (keyword.isEmpty()) return
        list.add(0, keyword)
        // The saved text keeps the first 20 entries with repeats dropped: list [b, a] plus a
        // becomes [a, b, a] in memory and saves "a,b".
        val text = list.take(20).distinct().joinToString(",")
        StoreConfig().setMallKw(context, text)
    }

    suspend fun onClear(context: Context) {
        list.clear()
        StoreConfig().setMallKw(context, "")
    }
}
