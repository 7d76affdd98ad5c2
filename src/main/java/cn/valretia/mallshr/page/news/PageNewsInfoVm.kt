/*
 * Keeps one news article as Compose snapshot state. onInit stores the id and key, then calls
 * onInfo. onInfo fetches the article in viewModelScope and either fills the title, date and
 * content list or sets the card to No.
 */
package cn.valretia.mallshr.page.news

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.http.HttpNews

class PageNewsInfoVm : ViewModel() {
    /**
     * Stored so later onInfo calls, such as the card's action, fetch the same article again.
     */
    private var newsDataId = 0
    private var newsDataKey = ""
    var newsDataTitle by mutableStateOf("")
    var newsDataDate by mutableStateOf("")
    val newsDataList = mutableStateListOf<DataNews.ContentItem>()

    /**
     * Starts as Loading, so the card shows that state until the first response arrives.
     */
    var cardState: CompCardDataStatus by mutableStateOf(CompCardDataStatus.Loading)

    fun onInit(newsId: Int, key: String) {
        newsDataId = newsId
        newsDataKey = key
        onInfo()
    }

    fun onInfo(): Job = viewModelScope.launch {
        try {
            val res = HttpNews.instance().onGetInfo(newsDataId, newsDataKey)
            // Only errorCode 200 counts as success. Any other code leaves earlier content in place
            // and only changes the card state.
            if (res.errorCode == 200) {
                newsDataTitle = res.title
                newsDataDate = res.date
                // Clearing first makes a repeated fetch replace the list rather than append
                // duplicates.
                newsDataList.clear()
                newsDataList.addAll(res.list)
                cardState = CompCardDataStatus.Success
            } else {
                cardState = CompCardDataStatus.No
            }
        } catch (e: Exception) {
            // A thrown exception gets the same card state as a non-200 code.
            cardState = CompCardDataStatus.No
        }
    }
}
