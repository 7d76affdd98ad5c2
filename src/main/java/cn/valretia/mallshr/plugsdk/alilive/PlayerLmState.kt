/*
 * Wraps an interactive-mode live player so a Compose screen can show a stream and report each step
 * as a coded message to a LiveListener. onInit must run first, since it builds the player, wires
 * its callbacks and sets isShow, which lets PlayerLmView appear. That view then attaches its
 * layout through onStartPreview. Only after a successful attach does playerState turn true; until
 * then onStartPlay, onStop and onEnd leave the player untouched. Playback errors and a
 * disconnected downlink both go through onStop, while onEnd stops and destroys the player and
 * hides the view.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.alivc.live.annotations.AlivcLiveMode
import com.alivc.live.annotations.AlivcLiveNetworkQuality
import com.alivc.live.player.AlivcLivePlayConfig
import com.alivc.live.player.AlivcLivePlayInfoListener
import com.alivc.live.player.AlivcLivePlayer
import com.alivc.live.player.AlivcLivePlayerImpl
import com.alivc.live.player.AlivcLivePlayerStatsInfo
import com.alivc.live.player.annotations.AlivcLivePlayError

class PlayerLmState {
    /**
     * Created in onInit. onStartPreview called before onInit fails on this unset lateinit field,
     * while the other methods return early because playerState is still false.
     */
    private lateinit var player: AlivcLivePlayer
    /**
     * Turns true once setPlayView returns 0. onStop leaves it set, so onStartPlay still goes
     * through after a stop, and only a successful onEnd clears it.
     */
    private var playerState = false
    /**
     * Compose state read by PlayerLmView: true shows the video view, false removes it, which
     * triggers onEnd through the view's dispose effect.
     */
    var isShow by mutableStateOf(false)
    private lateinit var listener: LiveListener

    fun onInit(context: Context, obs: LiveListener) {
        listener = obs
        val config = AlivcLivePlayConfig()
        config.isFullScreen = true
        player = AlivcLivePlayerImpl(context, AlivcLiveMode.AlivcLiveInteractiveMode)
        player.setPlayInfoListener(object : AlivcLivePlayInfoListener {
            override fun onPlayStarted() {
                listener.successMsg(2, 2060, "开始播放")
            }

            override fun onPlayStopped() {
                listener.successMsg(2, 2061, "结束播放")
            }

            override fun onFirstVideoFrameDrawn() {
                listener.successMsg(2, 2062, "视频首帧渲染")
            }

            override fun onError(code: AlivcLivePlayError, msg: String?) {
                // After reporting, the player is stopped; that stop does nothing if no view was
                // attached yet.
                listener.errorMsg(2, 2805, "错误:${msg ?: "未知错误"}")
                onStop()
            }

            override fun onPlayerStatistics(statsInfo: AlivcLivePlayerStatsInfo?) {
                listener.baseMsg(2, 2204, "播放统计:$statsInfo")
            }

            override fun onNetworkQualityChanged(
                upQuality: AlivcLiveNetworkQuality?,
                downQuality: AlivcLiveNetworkQuality?
            ) {
                // Only downlink quality is checked, uplink quality is ignored, and a null downlink
                // reports nothing.
                downQuality?.run {
                    when (this) {
                        AlivcLiveNetworkQuality.BAD -> {
                            listener.warnMsg(2, 2601, "网络差")
                        }

                        AlivcLiveNetworkQuality.VERY_BAD -> {
                            listener.warnMsg(2, 2602, "网络极差")
                        }

                        AlivcLiveNetworkQuality.DISCONNECT -> {
                            // Stopping first means the stop result message is sent before the
                            // disconnect error.
                            onStop()
                            listener.errorMsg(2, 2860, "网络断开")
                        }

                        else -> {
                            listener.baseMsg(2, 2207, "网络:$this")
                        }
                    }
                }
            }

            override fun onVideoResolutionChanged(width: Int, height: Int) {
                listener.baseMsg(2, 2208, "视频分辨率变化w:$width,h:$height")
            }

        })
        player.setupWithConfig(config)
        // Set only after setupWithConfig, so the view composes against a configured player.
        isShow = true
    }

    fun onStartPreview(frameLayout: FrameLayout) {
        // Only attach the view once; playerState becomes true after a successful attach
        if (playerState) return
        // A return of 0 counts as success. Any other value reports failure and calls onStop, which
        // returns at once because playerState is still false.
        if (player.setPlayView(frameLayout) == 0) {
            playerState = true
            listener.successMsg(2, 2000, "播放器显示成功")
        } else {
            listener.errorMsg(2, 2801, "播放器加载画面失败")
            onStop()
        }
    }

    fun onStop() {
        if (!playerState) return
        if (player.stopPlay() == 0) {
            listener.successMsg(2, 2001, "停止播放成功")
        } else {
            listener.errorMsg(2, 2802, "停止播放失败")
        }
    }

    fun onStartPlay(playUrl: String) {
        // Calling this before the view has composed and attached does nothing.
        if (!playerState) return
        if (player.startPlay(playUrl) == 0) {
            listener.successMsg(2, 2002, "播放成功")
        } else {
            listener.errorMsg(2, 2803, "播放失败")
        }
    }

    fun onEnd() {
        // With no attached view there is nothing to stop or destroy, so only the view is hidden.
        if (!playerState) {
            playerState = false
            isShow = false
            return
        }
        // If stopping fails, the player is neither destroyed nor hidden and playerState stays
        // true, so a later onEnd tries again.
        if (player.stopPlay() == 0) {
            listener.successMsg(2, 2003, "停止播放")
            player.destroy()
            playerState = false
            isShow = false
            listener.successMsg(2, 2004, "销毁成功")
        } else {
            listener.errorMsg(2, 2804, "停止播放失败")
        }
    }
}
