/*
 * Holds Compose state for a loading flag and an error message. Loading starts true, and only
 * onVideoPlaying clears it along with any error.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

//状态类
class PlayerObserver {
    var loading by mutableStateOf(true)
    var errorMsg by mutableStateOf("")
    fun onError() {
        errorMsg = "直播错误"
    }

    fun onVideoLoading() {
        loading = true
    }

    fun onVideoPlaying() {
        loading = false
        errorMsg = ""
    }
}
