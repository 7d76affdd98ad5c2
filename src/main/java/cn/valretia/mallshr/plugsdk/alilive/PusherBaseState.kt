/*
 * Drives one AlivcLivePusher through its lifecycle and forwards its events to a LiveListener,
 * always with 3 as the first argument, followed by a numeric code and a message. onInit must run
 * first. It builds the push config, initialises the pusher and registers error, info and network
 * listeners, and only then sets pusherState, which every later action checks before touching the
 * pusher. Preview, push, camera, resolution and orientation calls report their own outcome
 * synchronously, while the registered callbacks report what the SDK does asynchronously. onEnd
 * stops and destroys the pusher and clears both flags, and isShow is Compose state a UI can
 * observe.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context
import android.view.SurfaceView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.alivc.live.annotations.AlivcLiveMode
import com.alivc.live.annotations.AlivcLiveNetworkQuality
import com.alivc.live.annotations.AlivcLivePushKickedOutType
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum
import com.alivc.live.pusher.AlivcLivePushConfig
import com.alivc.live.pusher.AlivcLivePushError
import com.alivc.live.pusher.AlivcLivePushErrorListener
import com.alivc.live.pusher.AlivcLivePushInfoListener
import com.alivc.live.pusher.AlivcLivePushNetworkListener
import com.alivc.live.pusher.AlivcLivePushStatsInfo
import com.alivc.live.pusher.AlivcLivePusher
import com.alivc.live.pusher.AlivcPreviewDisplayMode
import com.alivc.live.pusher.AlivcPreviewOrientationEnum
import com.alivc.live.pusher.AlivcResolutionEnum

class PusherBaseState {
    /**
     * Assigned as the first step of onInit, so even an init failure can be reported; the callbacks
     * registered below read this field whenever they fire.
     */
    private lateinit var listener: LiveListener
    /**
     * True only after onInit has fully succeeded and until onEnd; action methods return without
     * doing anything while it is false, and onStop does not clear it.
     */
    private var pusherState = false
    /**
     * Compose-observable flag, set true at the end of a successful onInit and set false in onEnd
     * once destroy returns or when no pusher was live.
     */
    var isShow by mutableStateOf(false)
    /**
     * One SDK instance per state object, created eagerly; onInit configures it and onEnd destroys
     * it.
     */
    private val pusher = AlivcLivePusher()
    private var resolution = PusherResolution.R540

    fun onInit(context: Context, obs: LiveListener, resolution: PusherResolution) {
        listener = obs
        val pushConfig = AlivcLivePushConfig()
        pushConfig.livePushMode = AlivcLiveMode.AlivcLiveBasicMode
        // Maps the app's resolution choice to the SDK enum, e.g. R720 yields RESOLUTION_720P; Not
        // falls back to 540P, so Not and R540 produce the same config.
        val are = when (resolution) {
            PusherResolution.R360 -> {AlivcResolutionEnum.RESOLUTION_360P}
            PusherResolution.R540 -> AlivcResolutionEnum.RESOLUTION_540P
            PusherResolution.R720 -> AlivcResolutionEnum.RESOLUTION_720P
            PusherResolution.R1080 -> AlivcResolutionEnum.RESOLUTION_1080P
            PusherResolution.Not -> AlivcResolutionEnum.RESOLUTION_540P
        }
        pushConfig.setResolution(are)
        pushConfig.previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT
        pushConfig.cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
        // If init throws, code 3810 carries the exception text and the method returns before any
        // listener is registered, leaving pusherState and isShow false so later action calls are
        // no-ops.
        try {
            pusher.init(context, pushConfig)
        } catch (e: Exception) {
            listener.errorMsg(3, 3810, "初始化推流失败" + e.message)
            return
        }
        pusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL)
        // Both SDK error kinds are reported (3800 system, 3801 SDK) and then onStop runs, so one
        // error yields two listener messages: the error, then the stop result 3005 or 3805.
        pusher.setLivePushErrorListener(object : AlivcLivePushErrorListener {
            override fun onSystemError(livePusher: AlivcLivePusher, error: AlivcLivePushError?) {
                // A null error gets fixed text; otherwise code and msg are joined by a comma, e.g.
                // code 10 with msg "x" gives "10,x".
                val msg =
                    if (error == null) "code:未知,msg:系统错误" else "${error.code},${error.msg}"
                listener.errorMsg(3, 3800, msg)
                onStop()
            }

            override fun onSDKError(livePusher: AlivcLivePusher, error: AlivcLivePushError?) {
                val msg =
                    if (error == null) "code:未知,msg:系统错误" else "${error.code},${error.msg}"
                listener.errorMsg(3, 3801, msg)
                onStop()
            }

        })
        // Asynchronous lifecycle events are forwarded without changing this class's state, success
        // events with codes starting 30 and informational ones with codes starting 32.
        pusher.setLivePushInfoListener(object : AlivcLivePushInfoListener {
            override fun onPreviewStarted(pusher: AlivcLivePusher?) {
                listener.successMsg(
                    3,
                    3070,
                    "预览开始"
                )
            }

            override fun onPreviewStopped(pusher: AlivcLivePusher?) {
                listener.baseMsg(3, 3201, "预览结束")
            }

            override fun onPushStarted(pusher: AlivcLivePusher?) {
                listener.successMsg(
                    3,
                    3060,
                    "推流开始"
                )
            }

            override fun onPushPaused(pusher: AlivcLivePusher?) {
                listener.baseMsg(3, 3203, "推流暂停")
            }

            override fun onPushResumed(pusher: AlivcLivePusher?) {
                listener.baseMsg(3, 3204, "推流恢复")
            }

            override fun onPushStopped(pusher: AlivcLivePusher?) {
                listener.errorMsg(3, 3861, "推流结束")
            }

            override fun onPushRestarted(pusher: AlivcLivePusher?) {
                listener.successMsg(
                    3,
                    3061,
                    "推流重启"
                )
            }

            override fun onFirstFramePreviewed(pusher: AlivcLivePusher?) {
                listener.baseMsg(
                    3,
                    3207,
                    "首帧渲染回调（渲染第一帧音视频流）"
                )
            }

            override fun onFirstFramePushed(pusher: AlivcLivePusher?) {
                listener.successMsg(
                    3,
                    3062,
                    "首帧发送回调（发送第一帧音视频流）"
                )
            }

            // Only a warning is sent; the before and after frame counts are not passed on.
            override fun onDropFrame(pusher: AlivcLivePusher?, beforeCount: Int, afterCount: Int) {
                listener.warnMsg(3, 3631, "丢帧")
            }

            override fun onAdjustBitrate(
                pusher: AlivcLivePusher?,
                currentBitrate: Int,
                targetBitrate: Int
            ) {
                // Both rates go into the text as given, e.g. 800 and 600 give "码率调整800to 600" with
                // no space before "to".
                listener.baseMsg(
                    3,
                    3210,
                    "码率调整${currentBitrate}to $targetBitrate"
                )
            }

            override fun onAdjustFps(pusher: AlivcLivePusher?, currentFps: Int, targetFps: Int) {
                listener.baseMsg(
                    3,
                    3211,
                    "帧率调整$currentFps to $targetFps"
                )
            }

            override fun onPushStatistics(
                pusher: AlivcLivePusher?,
                statistics: AlivcLivePushStatsInfo?
            ) {
                // Statistics are inserted by string templating, so the text depends on
                // AlivcLivePushStatsInfo's toString and reads "null" when the argument is null.
                listener.baseMsg(3, 3212, "直播推流统计数据$statistics")
            }

            override fun onSetLiveMixTranscodingConfig(
                pusher: AlivcLivePusher?,
                enabled: Boolean,
                params: String?
            ) {
                listener.baseMsg(
                    3,
                    3213,
                    "设置云端的混流（转码）参数$enabled,$params"
                )
            }

            override fun onKickedOutByServer(
                pusher: AlivcLivePusher?,
                kickedOutType: AlivcLivePushKickedOutType?
            ) {
                // Forwarded as informational only; nothing here stops the push or clears
                // pusherState.
                listener.baseMsg(3, 3214, "被服务器强制踢掉$kickedOutType")
            }

            override fun onRemoteUserEnterRoom(
                pusher: AlivcLivePusher?,
                userId: String?,
                online: Boolean
            ) {
                listener.baseMsg(
                    3,
                    3215,
                    "用户加入房间userId:$userId,在线:$online"
                )
            }

        })
        // Network events are forwarded the same way; warnings use codes starting 36, and reconnect
        // start is reported through successMsg.
        pusher.setLivePushNetworkListener(object : AlivcLivePushNetworkListener {
            override fun onNetworkPoor(pusher: AlivcLivePusher) {
                listener.warnMsg(3, 3616, "网络差")
            }

            override fun onNetworkRecovery(pusher: AlivcLivePusher) {
                listener.successMsg(
                    3,
                    3017,
                    "网络恢复"
                )
            }

            override fun onReconnectStart(pusher: AlivcLivePusher) {
                listener.successMsg(
                    3,
                    3018,
                    "重连开始"
                )
            }

            override fun onConnectionLost(pusher: AlivcLivePusher) {
                listener.errorMsg(3, 3819, "推流连接被断开")
            }

            override fun onReconnectFail(pusher: AlivcLivePusher) {
                listener.errorMsg(
                    3,
                    3820,
                    "重连失败"
                )
            }

            override fun onReconnectSucceed(pusher: AlivcLivePusher) {
                listener.successMsg(
                    3,
                    3021,
                    "重连成功"
                )
            }

            override fun onSendDataTimeout(pusher: AlivcLivePusher) {
                listener.warnMsg(3, 3622, "发送数据超时")
            }

            override fun onConnectFail(pusher: AlivcLivePusher) {
                listener.errorMsg(3, 3223, "连接失败")
            }

            override fun onNetworkQualityChanged(
                previous: AlivcLiveNetworkQuality?,
                current: AlivcLiveNetworkQuality?
            ) {
                listener.baseMsg(
                    3,
                    3224,
                    "推流网络状态变化，$previous,$current"
                )
            }

            override fun onPushURLAuthenticationOverdue(pusher: AlivcLivePusher): String {
                listener.errorMsg(3, 3825, "鉴权过期")
                return ""
            }

            override fun onPushURLTokenExpired(pusher: AlivcLivePusher) {
                listener.errorMsg(
                    3,
                    3826,
                    "连麦推流URL的token已经过期"
                )
            }

            override fun onSendMessage(pusher: AlivcLivePusher) {
                listener.baseMsg(3, 3227, "发送SEI")
            }

            override fun onPacketsLost(pusher: AlivcLivePusher?) {
                listener.warnMsg(3, 3628, "推流过程丢包")
            }
        })
        // Set only after init and all three listeners are in place, so no action method can reach
        // a half-configured pusher.
        isShow = true
        pusherState = true
    }

    /**
     * 3000 is sent as soon as startPreview returns; the SDK later confirms through
     * onPreviewStarted with 3070.
     */
    fun onStartPreview(surfaceView: SurfaceView) {
        if (!pusherState) {
            return
        }
        try {
            pusher.startPreview(surfaceView)
            listener.successMsg(
                3,
                3000,
                "设置画面成功"
            )
        } catch (e: Exception) {
            listener.errorMsg(3, 3801, "设置画面失败")
        }
    }

    /**
     * startPushAsync returns before the stream is up, so 3001 only means the call was made without
     * throwing; onPushStarted (3060) and onFirstFramePushed (3062) arrive later.
     */
    fun onPushStart(pushUrl: String) {
        if (!pusherState) {
            return
        }
        try {
            pusher.startPushAsync(pushUrl)
            listener.successMsg(
                3,
                3001,
                "推流开始成功"
            )
        } catch (e: Exception) {
            listener.errorMsg(3, 3802, "推流开始失败")
        }
    }


    /**
     * Toggles the camera on the initialised pusher; init starts with the front camera.
     */
    fun onSwitchCamera() {
        if (!pusherState) {
            return
        }
        try {
            pusher.switchCamera()
            listener.successMsg(
                3,
                3002,
                "切换摄像头成功"
            )
        } catch (e: Exception) {
            listener.errorMsg(3, 3803, "切换摄像头失败")
        }
    }

    /**
     * The enum is mapped before the state check using the same table as onInit; unlike the other
     * actions, a missing pusher is reported with 3800 rather than silently ignored, and
     * changeResolution is not wrapped, so an SDK exception reaches the caller.
     */
    fun onChangeResolution(resolution: PusherResolution) {
        val are = when (resolution) {
            PusherResolution.R360 -> {AlivcResolutionEnum.RESOLUTION_360P}
            PusherResolution.R540 -> AlivcResolutionEnum.RESOLUTION_540P
            PusherResolution.R720 -> AlivcResolutionEnum.RESOLUTION_720P
            PusherResolution.R1080 -> AlivcResolutionEnum.RESOLUTION_1080P
            PusherResolution.Not -> AlivcResolutionEnum.RESOLUTION_540P
        }
        if (!pusherState) {
            listener.errorMsg(3, 3800, "无播推流对象")
            return
        }
        pusher.changeResolution(are)
        listener.successMsg(
            3,
            3003,
            "设置分辨率成功"
        )
    }

    fun onSetPreviewOrientation(isVer: Boolean) {
        if (!pusherState) {
            return
        }
        // true selects portrait, false selects landscape with home on the left; there is no
        // exception handling, so 3004 is sent whenever the call returns.
        if (isVer) {
            pusher.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT)
        } else {
            pusher.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT)
        }
        listener.successMsg(
            3,
            3004,
            "设置横竖屏成功"
        )
    }


    /**
     * Stops streaming but keeps the pusher initialised and pusherState true, so onPushStart can
     * run again; the error listener also calls this.
     */
    fun onStop() {
        if (!pusherState) {
            return
        }
        try {
            pusher.stopPush()
            listener.successMsg(
                3,
                3005,
                "停止推流成功"
            )
        } catch (e: Exception) {
            listener.errorMsg(3, 3805, "停止推流失败")
        }
    }

    /**
     * Tears down the session; with no live pusher it only resets both flags, so a second onEnd
     * changes nothing.
     */
    fun onEnd() {
        if (!pusherState) {
            isShow = false
            pusherState = false
            return
        }
        // A stop failure of type IllegalStateException is reported with 3806, and destroy is still
        // attempted afterwards.
        try {
            pusher.stopPush()
        } catch (e: IllegalStateException) {
            listener.errorMsg(
                3,
                3806,
                "停止推流成功"
            )
        }
        // isShow drops only if destroy returns; either way pusherState is cleared afterwards, so
        // all actions become no-ops until onInit runs again.
        try {
            pusher.destroy()
            isShow = false
            listener.successMsg(
                3,
                3006,
                "销毁成功"
            )
        } catch (e: Exception) {
            listener.errorMsg(3, 3807, "销毁失败")
        }
        pusherState = false
    }
}
