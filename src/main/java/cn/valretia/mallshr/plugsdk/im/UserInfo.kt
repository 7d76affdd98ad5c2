/*
 * Holds the account's id, name and thumbnail as Compose state, so readers recompose whenever
 * setInfo or clear changes them.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

//客户顾客的账号信息[昵称*头像]
class UserInfo {

    var userId by mutableLongStateOf(0)
    var userName by mutableStateOf("")
    var userThumb by mutableStateOf("")

    fun setInfo(userId: Long, userName: String, userThumb: String) {
        this.userId = userId
        this.userName = userName
        // The thumbnail is stored after conversion by ToolUrl.toA with ZipSize.Fill90, not as
        // passed in.
        this.userThumb = ToolUrl.toA(userThumb, ZipSize.Fill90)
    }

    fun clear() {
        this.userId = 0
        this.userName = ""
        this.userThumb = ""
    }
}
