/*
 * Coordinates a co-streaming session. Push, camera, orientation, mix and resolution calls are
 * forwarded to pusherLm, and play calls go to playerLm. lmStatus records whether the remote stream
 * is being played, so the view can react to it.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class LiveLmState{
    val pusherLm = PusherLmState()
    val playerLm = PlayerLmState()
    /**
     * Backed by Compose state, so composables that read it recompose when it changes.
     */
    var lmStatus by mutableStateOf(LmStatus.Not)

    // 推流初始化
    fun onPushInit(
        context: Context,
        obs: LiveListener,
        resolution: PusherResolution
    ){
        // Push setup leaves lmStatus alone; only play init, play end and end change it.
        pusherLm.onInit(context, obs, resolution)
    }
    // 推流开始
    fun onPushStart(
            pushUrl: String,
    ){
        pusherLm.onStartPush(pushUrl)
    }
    // 推流切换相机
    fun onPushSwitchCamera(){
        pusherLm.onSwitchCamera()
    }
    // 推流切换横竖屏
    fun onPushScreenVer(isVer: Boolean){
        pusherLm.onSetPreviewOrientation(isVer)
    }
    // 连麦混流
    fun onMix(anchorId: Long, userId: Long){
        pusherLm.onMix(anchorId, userId)
    }
    // 结束连麦
    fun onMixEnd(){
        pusherLm.onEndMix()
    }
    // 修改分辨率
    fun onChangeResolution(resolution: PusherResolution){
        pusherLm.onChangeResolution(resolution)
    }
    // 关闭
    fun onEnd() :Boolean{
        // The status is reset before teardown, and the player is stopped before the pusher; the
        // result is always true.
        lmStatus = LmStatus.Not
        playerLm.onEnd()
        pusherLm.onEnd()
        return true
    }

    // 拉流初始化
    fun onPlayInit(
        context: Context,
        obs: LiveListener
    ){
        // Marked Ing before the player is initialized, so the view switches layout even if init
        // fails.
        lmStatus = LmStatus.Ing
        playerLm.onInit(context, obs)
    }
    // 开始拉流
    fun onPlayStart(playUrl: String){
        playerLm.onStartPlay(playUrl)
    }
    // 结束拉流
    fun onPlayEnd(){
        // Only the player side is stopped; the pusher keeps streaming.
        lmStatus = LmStatus.Not
        playerLm.onEnd()
    }
}
