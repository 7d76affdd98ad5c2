/*
 * Holds pusher UI state in Compose-observable fields: errorMsg and cameraDataFront trigger
 * recomposition, and obs carries loading and error flags that LivePusherView reads. As written,
 * onStart and onCamera return a failed DataComState with a fixed message whatever their arguments,
 * and onEnd returns a successful one.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataComState

class LivePusherState {
    var errorMsg by mutableStateOf("")
    private var playUrl = ""
    private var isStart = false
    /**
     * True selects the front camera; the value is snapshot state, so UI reading it recomposes on
     * change.
     */
    var cameraDataFront: Boolean by mutableStateOf(true)
    private var pusher: Int? = null
    val obs = PusherObserver()
    fun onInit() {
    }

    private fun onVideoQuality(qualityLevel: Int, isHor: Boolean) {
    }

    fun onStart(
        url: String,
        qualityLevel: Int = 1,
        isHor: Boolean = false,
        isCameraFront: Boolean = true
    ): DataComState {
        return DataComState(
            state = false,
            msg = "无推流画面"
        )
    }

    fun onCamera(): DataComState {
        return DataComState(
            state = false,
            msg = "无推流画面"
        )
    }

    fun onEnd(): DataComState {
        return DataComState(true)
    }

    /**
     * Reports the plain isStart flag, which is not snapshot state, so reading it does not cause
     * recomposition.
     */
    fun onIsPush(): Boolean {
        return isStart
    }

    fun onLeave() {
    }
}
