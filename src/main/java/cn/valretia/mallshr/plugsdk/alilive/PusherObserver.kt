/*
 * Holds Compose-observable loading and error-message state, so composables reading these fields
 * recompose when they change.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PusherObserver {
    /**
     * 加载中
     */
    var loading by mutableStateOf(false)
    /**
     * 错误
     */
    var errorMsg by mutableStateOf("")
}
