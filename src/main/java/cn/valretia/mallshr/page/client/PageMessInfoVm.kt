/*
 * ViewModel for a message detail screen whose fields are Compose state that the UI observes.
 * onInit either switches cardState to the login state when AppConfig.token is empty, or stores the
 * id and calls onInfo. onInfo fetches that message through HttpNews and copies its title, date and
 * content items into state before setting cardState.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.http.HttpNews
import kotlinx.coroutines.launch

class PageMessInfoVm : ViewModel() {
    var cardState by mutableStateOf(CompCardDataStatus.Loading)
    private var newsDataId: Int = 0
    var newsDataTitle by mutableStateOf("")
    var newsDataDate by mutableStateOf("")
    val newsDataList = mutableStateListOf<DataNews.ContentItem>()

    /**
     * With an empty token no request is made and newsDataId keeps its old value; otherwise the id
     * must be stored first, because onInfo reads it.
     */
    fun onInit(newsId: Int) {
        if (AppConfig.token.isEmpty()) {
            cardState = CompCardDataStatus.Login
        } else {
            newsDataId = newsId
            onInfo()
        }
    }

    // 获取信息
    fun onInfo() = viewModelScope.launch {
        try {
            val httpNews = HttpNews.instance()
            val call = httpNews.onMessGetInfo(newsDataId)
            // Code 200 fills the data, 9000 asks for login, and any other code or any thrown
            // exception ends in the No state.
            when (call.errorCode) {
                200 -> {
                    newsDataTitle = call.title
                    newsDataDate = call.date
                    // Clearing before addAll makes a repeated onInfo replace the content instead
                    // of appending to it.
                    newsDataList.clear()
                    newsDataList.addAll(call.list)
                    cardState = CompCardDataStatus.Success
                }

                9000 -> {
                    cardState = CompCardDataStatus.Login
                }

                else -> {
                    cardState = CompCardDataStatus.No
                }
            }
        } catch (e: Exception) {
            cardState = CompCardDataStatus.No
        }
    }
}
