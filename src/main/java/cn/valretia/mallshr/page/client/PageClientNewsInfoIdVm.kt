/*
 * Fetches one news item by id on the view model's coroutine scope and writes its HTML into the
 * WebView it is given. Title, date and content are kept as Compose state, and only the title is
 * readable from outside.
 */
package cn.valretia.mallshr.page.client

import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.http.HttpNews

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageClientNewsInfoIdVm : ViewModel() {
    var newsDataTitle by mutableStateOf("")
    private var newsDataDate by mutableStateOf("")
    private var newsDataContent by mutableStateOf("")

    fun onWeb(
        v: WebView,
        newsId: Int
    ): Job = viewModelScope.launch {
        try {
            val p = HttpNews.instance().onGetInfoId(newsId)
            // Only an errorCode of 200 updates the state and loads the page; any other code leaves
            // both unchanged.
            if (p.errorCode == 200) {
                newsDataTitle = p.title
                newsDataDate = p.createTime
                newsDataContent = p.content
                v.loadDataWithBaseURL(null, p.content, "text/html", "utf-8", null)
            }
        } catch (e: Exception) {
            // A failed request is only printed with a ### prefix, so state and view stay as they
            // were.
            val s = "###$e"
            println(s)
        }
    }
}
