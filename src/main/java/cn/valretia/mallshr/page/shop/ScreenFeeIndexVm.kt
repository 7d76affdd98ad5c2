/*
 * Backs a fee screen by holding two balances, a paged list of fee log items, and page and toast
 * state, with the balances, list and page counter kept as Compose snapshot state. onRefresh
 * cancels any running log request, resets paging to page 1, then starts separate requests for the
 * two balances and the first log page. onNextPage adds later pages. After a successful log
 * response, only onAddList changes the list contents and the page counter. It picks the PageState
 * transition by comparing the response size with AppConfig.pageComNub. The two withdrawal calls
 * set their balance to zero locally on success.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DatumFee
import cn.valretia.mallshr.http.NetFee
import cn.valretia.mallshr.http.NetRes
import cn.valretia.mallshr.page.shop.manage.BaleFeeLogInfoState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenFeeIndexVm : ViewModel() {
    var pageState = PageState()
        set(value) {
            field = value
        }
    val infoState = BaleFeeLogInfoState()
    val toastStateNew = CoreToastStateNew()
    private val appFeeState = mutableLongStateOf(0L)
    var appFee: Long
        get() = appFeeState.longValue
        set(value) {
            appFeeState.longValue = value
        }
    private val walletFeeState = mutableLongStateOf(0L)
    var walletFee: Long
        get() = walletFeeState.longValue
        set(value) {
            walletFeeState.longValue = value
        }
    val pageDataList: SnapshotStateList<DatumFee.LogItem> = mutableStateListOf()
    /**
     * Holds the current log request so that onRefresh can cancel it before starting a new one.
     */
    private var logJob: Job? = null
    /**
     * Number of the next page to request, counted from 1.
     */
    private val pageDataCurrentState = mutableIntStateOf(1)
    var pageDataCurrent: Int
        get() = pageDataCurrentState.intValue
        set(value) {
            pageDataCurrentState.intValue = value
        }
    /**
     * For example, with pageComNub of 20, a refresh returning 20 items replaces the list, sets the
     * next page to 2 and calls onFirstLoadEnd. A following page of 7 items is added, moves the
     * counter to 3 and calls onPageEnd.
     */
    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DatumFee.LogItem>) {
        if (isRefresh) {
            when {
                // An empty refresh does not change pageDataCurrent, which onRefresh has already
                // set to 1.
                list.isEmpty() -> {
                    pageDataList.clear()
                    pageState.onFirstNo()
                }

                list.size < AppConfig.pageComNub -> {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageDataCurrent = 2
                    pageState.onFirstPageEnd()
                    return
                }

                else -> {
                    pageDataList.clear()
                    pageDataList.addAll(list)
                    pageDataCurrent = 2
                    pageState.onFirstLoadEnd()
                }
            }
        } else {
            pageDataList.addAll(list)
            // Increased only after a successful response, so a failed page is asked for again with
            // the same number.
            pageDataCurrent++
            if (list.size < AppConfig.pageComNub) {
                pageState.onPageEnd()
            } else {
                pageState.onLoadEnd()
            }
        }
    }

    private fun onAppFee() =
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = NetFee.instance().onAppFee()
                println("==========" + res)
                if (res.errorCode == 200) {
                    appFee = res.fee
                } else {
                    toastStateNew.onToastShow(res.errorMsg)
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }

    private fun onWallet() =
        viewModelScope.launch {
            try {
                val res = NetFee.instance().onWalletFee()
                if (res.errorCode == 200) {
                    walletFee = res.fee
                } else {
                    toastStateNew.onToastShow(res.errorMsg)
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    private fun onLogList(isRefresh: Boolean = false) =
        viewModelScope.launch {
            // Set before the request so that onNextPage ignores further calls while this one is in
            // flight.
            pageState.loading=true
            try {
                val res = NetFee.instance().onFeeLogList(pageDataCurrent)
                if (res.errorCode == 200) {
                    onAddList(isRefresh, res.list)
                } else {
                    pageState.loading=false
                    toastStateNew.onToastShow(res.errorMsg)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
                pageState.loading=false
            }
        }

    fun onNextPage() {
        if (pageState.end || pageState.loading){
            return
        }
        // Paging starts only after a first page has filled the list.
        if (pageDataList.isEmpty()){
            return
        }
        logJob = onLogList()
    }
    fun onWalletOut()=
        viewModelScope.launch {
            try {
                val base = NetFee.instance().onWalletOut()
                if (base.errorCode == 200) {
                    // The balance is set to zero locally instead of being loaded again from the
                    // server.
                    walletFee=0
                    toastStateNew.onToastShow("提现成功")
                } else {
                    toastStateNew.onToastShow(base.errorMsg)
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }
    fun onAppOut()=
        viewModelScope.launch {
            try {
                val base = NetFee.instance().onBalanceOut()
                if (base.errorCode == 200) {
                    appFee=0
                    toastStateNew.onToastShow("提现成功")
                } else {
                    toastStateNew.onToastShow(base.errorMsg)
                }
            } catch (_: Exception) {
                toastStateNew.onToastShow("系统繁忙")
            }
        }

    fun onRefresh() {
        // Cancelled before the counter is reset so that an old page response cannot be added to
        // the refreshed list.
        logJob?.cancel()
        pageDataCurrent=1
        // Clears the end flag so that onNextPage can load more pages again after the refresh.
        pageState.end=false
        onAppFee()
        onWallet()
        logJob = onLogList(true)
    }
}
