/*
 * Holds one incoming Lm apply as Compose state: onInit records the client and user who sent it,
 * then sets show to true so readers can display it.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ShopLiveLmApply {
    var show by mutableStateOf(false)
    var clientId by mutableStateOf("")
    var userName by mutableStateOf("")
    var userThumb by mutableStateOf("")
    var userId by mutableIntStateOf(0)

    fun onInit(
        clientId: String,
        userName: String,
        userThumb: String,
        userId: Int
    ) {
        this.clientId = clientId
        this.userName = userName
        this.userThumb = userThumb
        this.userId = userId
        // A second onInit overwrites the earlier applicant rather than keeping both.
        this.show = true
    }
}
