/*
 * Backs a shop management index screen that holds today's fee and count totals and a paged news
 * list. onInit picks either a full first load or a refresh of the counters alone, and the full
 * load chains a category lookup into the first page fetch. Network work runs in viewModelScope,
 * and a failure or a non-200 code leaves the current state unchanged.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.http.HttpNews
import cn.valretia.mallshr.http.HttpRes
import cn.valretia.mallshr.http.NetManage
import cn.valretia.mallshr.http.NetRes

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompIndexManageVm : ViewModel() {

    var dateNowFee by mutableLongStateOf(0)
    var dateNowNub by mutableIntStateOf(0)

    private var newsCateId = 0
    val newsList = mutableStateListOf<DataNews.Item>()
    private var newsEnd by mutableStateOf(false)
    private var newsCurrent by mutableIntStateOf(1)
    private var newsLoading by mutableStateOf(false)

    fun onInit() {
        // An empty newsList with no page request in flight is taken as the first entry, so paging
        // is reset, news loads and the daily counters are refreshed.
        // Otherwise only the daily counters are refreshed.
        if (newsList.isEmpty() && !newsLoading) {
            newsCurrent = 1
            newsEnd = false
            newsLoading = false
            onNewsId()
            onCount()
        } else {
            onCount()
        }
    }

    private fun onCount() = viewModelScope.launch {
        try {
            val count = NetManage.instance().onManageCount()
            if (count.errorCode == 200) {
                dateNowFee = count.dateNowFee
                dateNowNub = count.dateNowNub
            }
        } catch (_: Exception) {
        }
    }

    private fun onNewsId() = viewModelScope.launch {
        try {
            val set = HttpNews.instance().onSetId(
                menu = "shopSchool"
            )
            if (set.errorCode == 200) {
                newsCateId = set.setId
                // The page fetch starts only after the category id is stored, because onNewsList
                // reads newsCateId.
                onNewsList()
            }
        } catch (_: Exception) {
        }
    }

    private fun onNewsList() {
        // The flag is checked before launching, so a call made while a page is loading is dropped
        // rather than queued.
        if (newsLoading) return
        viewModelScope.launch {
            newsLoading = true
            try {
                val list = HttpNews.instance().onGetNewsList(
                    newsCate = newsCateId,
                    current = newsCurrent
                )
                if (list.errorCode == 200) {
                    // A page shorter than AppConfig.pageComNub is treated as the last one; if that
                    // size were 10, a page of 7 items would set newsEnd.
                    if (list.list.size < AppConfig.pageComNub) {
                        newsEnd = true
                    }
                    newsLoading = false
                    // The page counter advances only on success, so a failed page is requested
                    // again on the next call.
                    newsCurrent++
                    newsList.addAll(list.list)
                }
            } catch (_: Exception) {
            } finally {
                // Clearing the flag here also covers non-200 codes and exceptions, so later page
                // requests are not blocked.
                newsLoading = false
            }
        }
    }

}
