/*
 * Wraps one ExoPlayer and turns its listener callbacks into Compose state, so a UI can show
 * loading, playing, stopped, ended or error status, video size and progress. onInit must run
 * first: it builds the player, attaches the listener and sets iniState, and the control methods
 * that check iniState return silently until then. onStart remembers the last URL or Uri so that
 * onRefresh can load it again. The first rendered frame fills param with size, ratio and duration
 * and sets isStart. After that, each onGetCurrentTime call copies the position into param and
 * counts toward hiding the controls through ui, and a seek resets that count.
 */
package cn.valretia.mallshr.corecomp.mediaPlayer

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class CoreMediaPlayerStateNew {


    var iniState by mutableStateOf(false) //初始化

    /**
     * Reading this before onInit throws, and onView has no iniState check.
     */
    lateinit var player: Player //播放器实例

    var param = CoreMediaPlayerParam() //需要给外部用的参数
    var ui = CoreMediaPlayerUiData() //ui数据
    var playStatus by mutableStateOf(CoreMediaDataPlayStatus.Loading) //播放状态

    var isStart = false //是否开始播放

    private var playUrl: String? = null //当前播放的url
    private var playUri: Uri? = null //当前播放的uri

    /**
     * Counts onGetCurrentTime ticks. From 0 it climbs to 8 over eight ticks, and on the ninth tick
     * the value 8 is greater than 7, so the controls hide and the count restarts.
     */
    var judgeInt = 0  //计算几秒后隐藏控制栏


    fun onView(playerView: PlayerView) {
        playerView.player =  player

    }

    fun onInit(context: Context) {
        player = ExoPlayer.Builder(context).build()
        player.addListener(object : Player.Listener {

            override fun onPlayerError(error: PlaybackException) {
                playStatus = CoreMediaDataPlayStatus.Error
            }



            // Only buffering and ended are mapped here. Ready and idle leave the status unchanged,
            // so the playing status comes from the isPlaying and isLoading callbacks.
            override fun onPlaybackStateChanged(playbackState: Int) {

                when (playbackState) {
                    Player.STATE_BUFFERING -> {  //播放器正在缓冲数据

                        playStatus = CoreMediaDataPlayStatus.Loading
                    }
                    Player.STATE_ENDED -> {  //播放器完成了所有媒体的播放

                        playStatus = CoreMediaDataPlayStatus.Over
                    }
                }


            }

            // A change to not playing sets nothing, which is why onPause sets Stop itself.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    playStatus = CoreMediaDataPlayStatus.Ing
                }
            }


            override fun onIsLoadingChanged(isLoading: Boolean) {
                if (!isLoading && playStatus == CoreMediaDataPlayStatus.Loading) {
                    playStatus = CoreMediaDataPlayStatus.Ing
                }
            }


            // For 1920x1080 the ratio is about 1.78, so isHor is true; for 720x1280 it is 0.5625.
            // A height of zero gives an infinite or NaN ratio.
            override fun onRenderedFirstFrame() {
                val videoSize = player.videoSize
                val width  =  videoSize.width
                val height  = videoSize.height
                val ratio = width.toFloat() / height.toFloat()

                param.width =  width
                param.height =  height
                param.ratio =  ratio
                param.totalTime = player.duration

                ui.isHor =  ratio >= 1 //是 横屏

                isStart = true
                println("视频播放：第一次播放${videoSize.width},${videoSize.height}")
            }
        })

        // This is set only after the listener is attached, so every guarded call sees a fully
        // built player.
        iniState =  true
    }


    fun onStart(url: String) {
        if (!iniState) {  return  }

        // Clearing playUri makes onRefresh reload only this URL.
        playUrl =  url
        playUri = null
        playStatus = CoreMediaDataPlayStatus.Loading
        val dreamMediaItem = MediaItem.fromUri(url)
        try {
            player.setMediaItem(dreamMediaItem)
            player.prepare()
            player.play()
        }catch (err: Exception){
            Log.e("player", err.toString());
            println("==========播放错误${err}")
        }

    }

    /**
     * Unlike the URL overload, exceptions from the player calls reach the caller here.
     */
    fun onStart(uri: Uri) {
        if (!iniState) {  return  }

        playUrl =  null
        playUri = uri
        playStatus = CoreMediaDataPlayStatus.Loading
        val dreamMediaItem = MediaItem.fromUri(uri)
        player.setMediaItem(dreamMediaItem)
        player.prepare()
        player.play()
    }


    fun onPause() {
        if (!iniState) {  return  }

        playStatus = CoreMediaDataPlayStatus.Stop
        player.pause()
    }

    fun onContinue() {
        if (!iniState) {  return  }


        playStatus = CoreMediaDataPlayStatus.Ing
        player.play()
    }

    /**
     * iniState stays true after release.
     */
    fun onOut() {
        if (!iniState) {  return  }
        player.release()
    }

    //从头重播
    fun onReplay() {
        if (!iniState) {  return  }

        playStatus = CoreMediaDataPlayStatus.Loading
        player.seekTo(0)
        player.play()
    }


    /**
     * Each onStart clears the other field, so at most one reload runs. Before any onStart, nothing
     * happens.
     */
    fun onRefresh() {
        if (!iniState) {  return  }
        playUrl?.let { onStart(it) }
        playUri?.let { onStart(it) }
    }




    fun onGetCurrentTime() {
        if (!iniState) {  return  }

        // Until the first frame is rendered, neither the countdown nor the progress advances.
        if (isStart) {

            //隐藏ui
            if (judgeInt > 7) {
                ui.onHide()
                judgeInt =  0
            }else {
                judgeInt += 1
            }

            //修改播放进度
            param.currentTime = player.contentPosition
            param.loadTime = player.contentBufferedPosition

        }
    }



    /**
     * v is a relative shift as a fraction of the total. With totalTime 60000 and currentTime
     * 10000, v 0.25 seeks to 25000, while v -0.5 gives -20000, which is clamped to 0.
     */
    fun onSeekTo(v: Float) {
        if (!iniState) {  return  }

        var move = (param.totalTime * v).toLong()

        var currentTime1 =  param.currentTime + move

        // coerceIn throws if totalTime is negative.
        currentTime1 =  currentTime1.coerceIn(0L, param.totalTime) //限制区间
        player.seekTo(currentTime1)
        // Resetting the count keeps the controls visible for another full countdown after a seek.
        judgeInt =  0

    }

}
