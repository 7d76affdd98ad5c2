/*
 * Tracks the user joined in the current Lm session, plus its stream URLs, as Compose state; onInit
 * sets status and the user fields, and onEnd returns everything to declared defaults.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DatumLive

class ShopLiveLmInfo {
    var status by mutableStateOf(DatumLive.LmStatus.Not)
    var clientId by mutableStateOf("")
    var userName by mutableStateOf("")
    var userThumb by mutableStateOf("")
    var userId by mutableIntStateOf(0)
    var userPushUrl by mutableStateOf("")
    var userPlayUrl by mutableStateOf("")
    var livePlayUrl by mutableStateOf("")

    /**
     * The three URL fields are left untouched here, so they must be assigned directly.
     */
    fun onInit(
        status: DatumLive.LmStatus,
        clientId: String,
        userName: String,
        userThumb: String,
        userId: Int
    ) {
        this.status = status
        this.clientId = clientId
        this.userName = userName
        this.userThumb = userThumb
        this.userId = userId
    }

    /**
     * Resets all eight fields, URLs included, to their declared initial values, status back to
     * DatumLive.LmStatus.Not.
     */
    fun onEnd() {
        this.status = DatumLive.LmStatus.Not
        this.clientId = ""
        this.userName = ""
        this.userThumb = ""
        this.userId = 0
        this.userPushUrl = ""
        this.userPlayUrl = ""
        this.livePlayUrl = ""
    }
}
