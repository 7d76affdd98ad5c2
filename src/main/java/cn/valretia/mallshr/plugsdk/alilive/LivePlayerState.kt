/*
 * Holds player-side state for one stream: the play URL, an observer exposing loading and error
 * state, and a Compose-backed errorMsg. onStart stores the URL, and both onStart and onEnd report
 * success through DataComState.
 */
package cn.valretia.mallshr.plugsdk.alilive

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataComState

class LivePlayerState{
    private var isStart = false
    private var player: Int? = null
    private var playUrl = ""
    val obs = PlayerObserver()
    var errorMsg by mutableStateOf("")
    fun onInit(){
    }

    fun onStart(playUrl: String): DataComState{
        this.playUrl = playUrl
        return DataComState(true, "成功")
    }

    fun onEnd(): DataComState{
        return DataComState(true, "成功")
    }

    fun onIsPlay(): Boolean{
        return isStart
    }

    fun onLeave(){
    }
}
