/*
 * Wraps an Aliyun AliPlayer for live playback and reports each registered player event to a
 * LiveListener as a message of 1, a numeric code and a text. onInit must run first: it builds the
 * player, wires the loading, info, completion and error callbacks, and sets the ready flag that
 * the other methods check before touching the player. isShow is Compose state, so the view layer
 * follows it, and onEnd stops and releases the player and clears both flags.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context
import android.view.Surface

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource

class PlayerBaseState {
    /**
     * Compose state read by PlayerBaseView; it is true only between onInit and onEnd, so setting
     * it false removes the player view.
     */
    var isShow: Boolean by mutableStateOf(false)
    /**
     * Ready flag guarding the lateinit player and listener; it is false before onInit and after
     * onEnd, so most calls just return then.
     */
    private var playerState = false
    private lateinit var listener: LiveListener
    private lateinit var player: AliPlayer // 阿里播放器
    var playUrl = ""

    fun onInit(context: Context, obs: LiveListener) {
        listener = obs
        player = AliPlayerFactory.createAliPlayer(context)
        player.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        player.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                listener.loadMsg(1, 1600, "进度加载开始")
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
                listener.baseMsg(1, 1601, "$percent%/$netSpeed/s")
            }

            override fun onLoadingEnd() {
                listener.baseMsg(1, 1602, "加载完成")
            }
        })
        player.setOnInfoListener {
            val code = it.code // 消息类型
            val msg = it.extraMsg // 消息信息
            listener.baseMsg(1, 1203, "$code,$msg")
        }
        player.setOnCompletionListener {
            listener.baseMsg(1, 1204, "播放完成")
        }
        // On a player error, playback is stopped first, then the error is reported with the SDK
        // code and message.
        player.setOnErrorListener {
            onStop()
            val code = it.code // 消息类型
            val msg = it.msg // 消息信息
            listener.errorMsg(1, 1205, "播放错误:$code,$msg")
        }
        // With autoplay on, prepare in onStartPlay starts playback once buffering is done.
        player.setAutoPlay(true)
        isShow = true
        playerState = true
    }

    /**
     * 设置播放窗口，绑定surface
     */
    fun onSetSurface(surface: Surface) {
        if (!playerState) return
        player.setSurface(surface)
        listener.successMsg(1, 1000, "播放器显示成功")
    }

    /**
     * 删除窗口
     */
    fun onDelSurface() {
        if (!playerState) return
        player.setSurface(null)
    }

    /**
     * 播放视频
     */
    fun onStartPlay(playUrl: String) {
        if (!playerState) return
        this.playUrl = playUrl
        val urlSource = UrlSource()
        urlSource.uri = this.playUrl
        player.setDataSource(urlSource)
        player.setAutoPlay(true) // 保证缓冲后播放
        player.prepare()
        listener.baseMsg(1, 1206, "准备播放")
    }

    /**
     * 播放窗口改变,窗口旋转等方法调用
     */
    fun onSurfaceChanged() {
        // Unlike the other guards, this one reports code 1800 instead of returning silently.
        if (!playerState) {
            listener.errorMsg(1, 1800, "无播放器")
            return
        }
        listener.baseMsg(1, 1207, "播放界面改变")
        player.surfaceChanged()
    }

    /**
     * 播放停止等方法调用
     */
    private fun onStop() {
        if (!playerState) return
        player.stop()
        listener.successMsg(1, 1001, "播放停止")
    }

    /**
     * 播放器释放
     */
    fun onEnd() {
        // Even without a player the flags are reset, so the view is hidden and a second onEnd call
        // does nothing more.
        if (!playerState) {
            playerState = false
            isShow = false
            return
        }
        player.stop()
        player.release()
        listener.successMsg(1, 1003, "播放资源释放成功")
        // A released player is not reused; onInit must run again to create a new one.
        playerState = false
        isShow = false
    }
}
