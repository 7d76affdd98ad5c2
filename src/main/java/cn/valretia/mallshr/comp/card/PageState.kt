/*
 * Tracks paging flags for a list screen as Compose state, with separate finishers for the first
 * load and for later loads.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import kotlinx.coroutines.delay

class PageState {
    var loading by mutableStateOf(true)
    var end by mutableStateOf(false)
    var login by mutableStateOf(false)

    //用于判断是不是第一次加载数据
    var isStart by mutableStateOf(true)

    fun onFirstNo() {
        isStart = true
        loading = false
    }

    suspend fun onFirstLoadEnd() {
        // The caller suspends for 300 ms before loading and isStart are cleared together.
        delay(300)
        loading = false
        isStart = false
    }

    fun onFirstPageEnd() {
        isStart = false
        end = true
    }

    fun onLoadEnd() {
        loading = false
    }

    fun onPageEnd() {
        end = true
        loading = false
    }
}
