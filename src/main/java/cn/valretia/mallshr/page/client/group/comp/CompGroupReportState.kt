/*
 * Holds the state of a report dialog: onShow records the group and user being reported and opens
 * it, and onSub sends the chosen reason, showing the result as a toast.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.http.HttpGroup

import kotlinx.coroutines.delay

class CompGroupReportState() {
    private var rGroupId = 0
    private var rUserId = 0
    var show by mutableStateOf(false)
    val toastStateNew = CoreToastStateNew()
    /**
     * The fixed report reasons shown for the user to pick from.
     */
    val list = listOf("内容夸张", "违法法律法规", "内容质量差")

    fun onShow(rGroupId: Int, rUserId: Int) {
        this.rGroupId = rGroupId
        this.rUserId = rUserId
        show = true
    }

    suspend fun onSub(desc: String) {
        try {
            val reportForm = DataGroup.ReportForm(rGroupId, rUserId, desc)
            val httpBase = HttpGroup.instance().onDynamicReport(reportForm)
            if (httpBase.errorCode == 200) {
                toastStateNew.onToastShow("举报成功")
                // The dialog stays open for two seconds so the success toast is seen; on failure
                // it does not close.
                delay(2000L)
                show = false
            } else {
                toastStateNew.onToastShow(httpBase.errorMsg)
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }
}
