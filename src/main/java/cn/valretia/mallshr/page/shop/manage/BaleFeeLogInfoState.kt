/*
 * Holds state for a fee log view keyed by a finance id. onShow stores the id, suspends while the
 * total fee and log rows are fetched, and sets show only afterwards, so the view opens once data
 * or an empty result is in place.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DatumFee
import cn.valretia.mallshr.http.NetFee
import cn.valretia.mallshr.http.NetRes

class BaleFeeLogInfoState {

    private var financeId = 0
    var show by mutableStateOf(false)

    var fee by mutableLongStateOf(0)
    val list = mutableStateListOf<DatumFee.LogInfoLi>()

    suspend fun onShow(financeId: Int) {
        this.financeId = financeId
        onLogInfo()
        show = true
    }

    private suspend fun onLogInfo() {
        // The reset happens before the request so that a different financeId never briefly shows
        // the previous id's fee or rows.
        this.fee = 0
        this.list.clear()
        try {
            val http = NetFee.instance().onLogInfo(
                financeId = financeId
            )
            // On a non-200 code or an exception, fee and list stay at their reset empty values.
            if (http.errorCode == 200) {
                this.fee = http.fee
                this.list.clear()
                this.list.addAll(http.list)
            }
        } catch (_: Exception) {
        }
    }

}
