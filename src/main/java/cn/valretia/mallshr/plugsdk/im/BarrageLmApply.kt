/*
 * Keeps one pending applicant's id, name and thumb as Compose state. onShow fills them and raises
 * show, and onEnd hides them and clears them back to defaults.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BarrageLmApply {
    var show by mutableStateOf (false)
    var userName by mutableStateOf("")
    var userThumb by mutableStateOf("")
    var userId by mutableLongStateOf(0)
    fun onShow(userId: Long, userName: String, userThumb: String) {
        println("===显示连麦,${userThumb}")
        this.userName = userName
        this.userThumb = userThumb
        this.userId = userId
        show = true
    }


    /**
     * Lowers show before clearing, so the emptied fields are never displayed as a visible
     * applicant.
     */
    fun onEnd() {
        show = false
        userThumb = ""
        userName = ""
        userId = 0
    }

}
