/*
 * Tracks one Lm session. Status, name, thumb and id are Compose state that trigger recomposition,
 * while the three URL strings are plain fields. onInit overwrites all seven values, and onEnd
 * resets them to LmStatus.Not, empty strings and zero.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BarrageLmInfo {
    var status by mutableStateOf(LmStatus.Not)
    var userName by mutableStateOf("")
    var userThumb by mutableStateOf("")
    var userId by mutableLongStateOf(0)
    /**
     * Plain var, like the two URLs below it, so changing only URLs does not notify Compose
     * readers.
     */
    var userPushUrl = ""
    var userPlayUrl = ""
    var anchorPlayUrl = ""

    fun onInit(
        status: LmStatus,
        userName: String,
        userThumb: String,
        userId: Long,
        userPushUrl: String,
        userPlayUrl: String,
        anchorPlayUrl: String

    ) {
        println("=======set$userId")
        this.status = status
        this.userName = userName
        this.userThumb = userThumb
        this.userId = userId
        this.userPushUrl = userPushUrl
        this.userPlayUrl = userPlayUrl
        this.anchorPlayUrl = anchorPlayUrl

    }


    fun onEnd() {
        println("==========sdsdsddss" )
        status = LmStatus.Not
        userName = ""
        userThumb = ""
        userId = 0
        userPushUrl = ""
        userPlayUrl = ""
        anchorPlayUrl = ""
    }

}
