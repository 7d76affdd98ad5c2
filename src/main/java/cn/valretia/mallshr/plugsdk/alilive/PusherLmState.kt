/*
 * Wraps one AlivcLivePusher for interactive-mode streaming. It configures the pusher, relays every
 * SDK callback to a LiveListener as a numbered message, and drives preview, push, camera,
 * orientation, resolution and cloud mix transcoding. onInit must run first, because it alone sets
 * pusherState. Every other method checks that flag first and does nothing while it is false; onEnd
 * in that case only hides the view. onStartPreview records where the preview FrameLayout sits and
 * how big it is, and onMix later uses those numbers to place the second stream. onEnd stops and
 * destroys the pusher and clears pusherState.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.runtime.mutableStateOf

import com.alivc.live.annotations.AlivcLiveMode
import com.alivc.live.annotations.AlivcLiveNetworkQuality
import com.alivc.live.annotations.AlivcLivePushKickedOutType
import com.alivc.live.pusher.AlivcLiveMixStream
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum
import com.alivc.live.pusher.AlivcLivePushConfig
import com.alivc.live.pusher.AlivcLivePushError
import com.alivc.live.pusher.AlivcLivePushErrorListener
import com.alivc.live.pusher.AlivcLivePushInfoListener
import com.alivc.live.pusher.AlivcLivePushNetworkListener
import com.alivc.live.pusher.AlivcLivePushStatsInfo
import com.alivc.live.pusher.AlivcLivePusher
import com.alivc.live.pusher.AlivcLiveTranscodingConfig
import com.alivc.live.pusher.AlivcPreviewDisplayMode
import com.alivc.live.pusher.AlivcPreviewOrientationEnum
import com.alivc.live.pusher.AlivcResolutionEnum

class PusherLmState {
    /**
     * Set true when onMix's transcoding config is accepted and false when onEndMix clears it.
     */
    private var isLmIng: Boolean = false
    /**
     * Copied from the push config at the end of onInit and used as the anchor stream's size in
     * onMix; it stays 0 until onInit completes.
     */
    private var videoW: Int = 0
    private var videoH: Int = 0
    /**
     * Captured in onStartPreview only after startPreview succeeds, so until then onMix places the
     * second stream at 0,0 with zero size.
     */
    private var frameLayoutX: Int = 0
    private var frameLayoutY: Int = 0
    private var frameLayoutW : Int = 0
    private var frameLayoutH : Int = 0
    /**
     * Assigned first in onInit, before pusherState can become true, so the guarded methods never
     * reach it uninitialised.
     */
    private lateinit var listener: LiveListener
    /**
     * Compose state, so composables that read isShow recompose when onInit or onEnd changes it.
     */
    private val isShowState = mutableStateOf(false)
    var isShow:Boolean
        get() = isShowState.value
        set(value) { isShowState.value = value}
    /**
     * A single pusher instance created with this object and used by every method, including after
     * onEnd destroys it.
     */
    private val pusher = AlivcLivePusher()
    /**
     * Gate for all other methods: true only once onInit has configured, initialised and hooked
     * listeners onto the pusher; false again after onEnd.
     */
    private var pusherState:Boolean = false
    private var resolution: PusherResolution = PusherResolution.R540
    /**
     * Builds the push config, initialises the pusher, attaches error, info and network listeners,
     * then stores the output size and marks the state shown and ready.
     */
    fun onInit(context: Context, obs: LiveListener, resolution: PusherResolution){
        listener = obs
        //1 初始化推流库
        val alivcLivePushConfig = AlivcLivePushConfig()
        alivcLivePushConfig.setLivePushMode(AlivcLiveMode.AlivcLiveInteractiveMode)
        // Maps the plugin's resolution to the SDK enum, falling back to 540P for any other value.
        val rs = when(resolution){
            PusherResolution.R360 -> { AlivcResolutionEnum.RESOLUTION_360P }
            PusherResolution.R540 -> { AlivcResolutionEnum.RESOLUTION_540P }
            PusherResolution.R720 -> { AlivcResolutionEnum.RESOLUTION_720P }
            PusherResolution.R1080 -> { AlivcResolutionEnum.RESOLUTION_1080P }
            else ->{ AlivcResolutionEnum.RESOLUTION_540P }
        }
        alivcLivePushConfig.setResolution(rs)
        alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT)
        alivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT)
        // If init throws, 4810 is reported and the method returns before any listener is attached
        // and before pusherState is set, so every later call is a no-op.
        try {
            pusher.init(context,alivcLivePushConfig)
        }catch (e : Exception){
            //视频直播初始化异常
            listener.errorMsg(4,4810,"初始化推流失败")
            return
        }
        // Both system and SDK errors report their code and message, or a fallback text when the
        // error is null, then call onStop. onStop only stops the push: the pusher is not destroyed
        // and pusherState stays true.
        pusher.setLivePushErrorListener(object : AlivcLivePushErrorListener {
            override fun onSystemError(
                pusher: AlivcLivePusher?,
                error: AlivcLivePushError?
            ) {
                //系统错误时上报并停止推流
                listener.errorMsg(4,3800,error?.let { "${it.code},${it.msg}" }?:"code:未知,msg:系统错误")
                onStop()
            }

            override fun onSDKError(pusher: AlivcLivePusher?, error: AlivcLivePushError?) {
                listener.errorMsg(4,4801,error?.let { "${it.code},${it.msg}" }?:"code:未知,msg:系统错误")
                onStop()
            }
        })
        // Each lifecycle event becomes a listener message with its own code. Push start is sent as
        // a success (4060); the others are base messages in the 4200s.
        pusher.setLivePushInfoListener(object : AlivcLivePushInfoListener {
            override fun onPreviewStarted(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4200,"预览开始")
            }
            override fun onPreviewStopped(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4201,"预览结束")
            }
            override fun onPushStarted(pusher: AlivcLivePusher?) {
                listener.successMsg(4,4060,"推流开始")
            }
            override fun onPushPaused(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4203,"推流暂停")
            }
            override fun onPushResumed(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4204,"推流恢复")
            }

            override fun onPushStopped(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4205,"推流结束")
            }
            override fun onPushRestarted(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4206,"推流重启")
            }

            override fun onFirstFramePreviewed(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4207,"首帧渲染回调（渲染第一帧音视频流）")
            }

            override fun onFirstFramePushed(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4208,"首帧发送回调（发送第一帧音视频流）")
            }
            override fun onDropFrame(pusher: AlivcLivePusher?, beforeCount: Int, afterCount: Int) {
                listener.baseMsg(4,4209,"丢帧")
            }
            override fun onAdjustBitrate(
                pusher: AlivcLivePusher?,
                currentBitrate: Int,
                targetBitrate: Int
            ) {
                listener.baseMsg(4,4210,"码率调整${currentBitrate}to $targetBitrate")
            }
            override fun onAdjustFps(pusher: AlivcLivePusher?, currentFps: Int, targetFps: Int) {
                listener.baseMsg(4,4211,"帧率调整$currentFps to $targetFps")
            }
            override fun onPushStatistics(
                pusher: AlivcLivePusher?,
                statistics: AlivcLivePushStatsInfo?
            ) {
                listener.baseMsg(4,4212,"直播推流统计数据$statistics")
            }

            override fun onSetLiveMixTranscodingConfig(
                livePusher: AlivcLivePusher?,
                enable: Boolean,
                params: String?
            ) {
                listener.baseMsg(4,4213,"设置云端的混流（转码）参数$enable,$params")
            }

            override fun onKickedOutByServer(
                livePusher: AlivcLivePusher?,
                type: AlivcLivePushKickedOutType?
            ) {
                listener.baseMsg(4,4214,"被服务器强制踢掉$type")
            }

            override fun onRemoteUserEnterRoom(
                livePusher: AlivcLivePusher?,
                userId: String?,
                online: Boolean
            ) {
                listener.baseMsg(4,4215,"用户加入房间userId:$userId,在线:$online")
            }
        })
        // Network events are relayed as base messages with codes 4216 to 4228; none of them
        // changes this object's state.
        pusher.setLivePushNetworkListener(object : AlivcLivePushNetworkListener  {
            override fun onNetworkPoor(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4216,"网络差")
            }
            override fun onNetworkRecovery(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4217,"网络恢复")
            }

            override fun onReconnectStart(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4218,"重连开始")
            }

            override fun onConnectionLost(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4219,"推流连接被断开")
            }

            override fun onReconnectFail(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4220,"重连失败")
            }

            override fun onReconnectSucceed(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4221,"重连成功")
            }
            override fun onSendDataTimeout(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4222,"发送数据超时")
            }
            override fun onConnectFail(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4223,"连接失败")
            }
            override fun onNetworkQualityChanged(
                oldQuality: AlivcLiveNetworkQuality?,
                newQuality: AlivcLiveNetworkQuality?
            ) {
                listener.baseMsg(4,4224,"推流网络状态变化，$oldQuality,$newQuality")
            }
            // Reports 4225 and returns an empty string to the SDK.
            override fun onPushURLAuthenticationOverdue(pusher: AlivcLivePusher?): String {
                listener.baseMsg(4,4225,"鉴权过期")
                return ""
            }
            override fun onPushURLTokenExpired(livePusher: AlivcLivePusher?) {
                listener.baseMsg(4,4226,"连麦推流URL的token已经过期")
            }
            override fun onSendMessage(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4227,"发送SEI")
            }

            override fun onPacketsLost(pusher: AlivcLivePusher?) {
                listener.baseMsg(4,4228,"推流过程丢包")
            }

        })

        //2. 设置预览模式
        //在保持画面宽高比的前提下，将预览画面裁剪成和视频分辨率一致的大小，填充预览窗口。
        pusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL)
        //3. 保存数据
        videoW = alivcLivePushConfig.width
        videoH = alivcLivePushConfig.height
        //4. 显示
        isShow = true
        pusherState = true
    }
    /**
     * Attaches the camera preview to the given FrameLayout, then stores that layout's position and
     * size for onMix.
     */
    fun onStartPreview(context: Context,frameLayout: FrameLayout){
        if(!pusherState){ return }
        try {
            pusher.startPreview(context,frameLayout,true)
        }catch (e:Exception){
            //开始预览异常
            listener.errorMsg(4,4811,"设置推流h画面失败")
            return
        }
        // x and y are the view's float position within its parent, truncated, so 120.7 becomes
        // 120.
        frameLayoutX = frameLayout.x.toInt()
        frameLayoutY = frameLayout.y.toInt()
        frameLayoutW = frameLayout.width
        frameLayoutH = frameLayout.height
        listener.successMsg(4,4000,"设置画面成功")
    }
    /**
     * The 4001 success message only means startPushAsync returned without throwing; the actual
     * start arrives later through onPushStarted as 4060.
     */
    fun onStartPush(pushUrl:String){
        if(!pusherState){ return }
        try {
            pusher.startPushAsync(pushUrl)
            listener.successMsg(4,4001,"推流开始成功")
        }catch (e:Exception){
            listener.errorMsg(4,4802,"推流开始失败")
        }
    }
    /**
     * true selects portrait, false landscape with home on the left. There is no try here, so an
     * SDK exception propagates to the caller.
     */
    fun onSetPreviewOrientation( isVer: Boolean){
        if(!pusherState){ return }
        if(isVer){
            pusher.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT)
        }else{
            pusher.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT)
        }
        listener.successMsg(4,4004,"设置横竖屏成功")
    }
    fun onSwitchCamera(){
        if(!pusherState){ return }
        try{
            pusher.switchCamera()
            listener.successMsg(4,4002,"切换摄像头成功")
        }catch (e:Exception){
            listener.errorMsg(4,4803,"切换摄像头失败")
        }
    }
    /**
     * Uses the same mapping as onInit. videoW and videoH are not refreshed, so onMix keeps the
     * size from init.
     */
    fun onChangeResolution(resolution: PusherResolution){
        if(!pusherState){ return }
        val rs = when(resolution){
            PusherResolution.R360 -> { AlivcResolutionEnum.RESOLUTION_360P }
            PusherResolution.R540 -> { AlivcResolutionEnum.RESOLUTION_540P }
            PusherResolution.R720 -> { AlivcResolutionEnum.RESOLUTION_720P }
            PusherResolution.R1080 -> { AlivcResolutionEnum.RESOLUTION_1080P }
            else ->{ AlivcResolutionEnum.RESOLUTION_540P }
        }
        pusher.changeResolution(rs)
        listener.successMsg(4,4003,"设置分辨率成功")
    }
    /**
     * Stops the push but keeps pusherState true, so the other methods still act on the same pusher
     * afterwards.
     */
    fun onStop(){
        if(!pusherState){ return }
        try {
            pusher.stopPush()
            listener.successMsg(4,3005,"停止推流成功")
        }catch (e: Exception){
            listener.errorMsg(4,4805,"停止推流失败")
        }
    }
    /**
     * Tears down in order: stop the push, then destroy. A stopPush failure is reported but does
     * not prevent destroy. pusherState ends false even if destroy throws, though isShow then stays
     * true.
     */
    fun onEnd(){
        if(!pusherState){ isShow = false; pusherState = false; return }
        try {
            //先停止推流
            pusher.stopPush()
        }catch (e: Exception){
            listener.errorMsg(4,4806,"停止推流成功")
        }
        try {
            //销毁推流
            pusher.destroy()
            isShow = false
            listener.successMsg(4,4006,"销毁成功")
        }catch (e:Exception){
            listener.errorMsg(4,4807,"销毁失败")
        }
        pusherState = false
    }
    /**
     * Sends a two-stream cloud mix. The anchor stream fills the frame at 0,0 at the video size
     * with zOrder 1. The guest stream sits at a third of the preview layout's x and y, at half its
     * width and height, with zOrder 2 so it is drawn on top. For example, a layout at (90,150)
     * sized 1080x1920 gives the guest stream (30,50) at 540x960.
     */
    fun onMix(anchorId:Long,userId:Long){
        if(!pusherState){ return }
        //1. 设置直播混流对象;
        val alivcLiveTranscodingConfig = AlivcLiveTranscodingConfig()
        //2. 累加用户流混流配置
        // 添加一路混流，使用主播的流
        val alivcLiveMixStream1 = AlivcLiveMixStream()
        // Both user ids are sent as the decimal strings of the Long ids.
        alivcLiveMixStream1.userId = anchorId.toString()
        //混流x坐标
        alivcLiveMixStream1.x = 0
        //混流y坐标
        alivcLiveMixStream1.y = 0
        //混流的宽
        alivcLiveMixStream1.width = videoW
        //混流的高
        alivcLiveMixStream1.height = videoH
        //zorder图层的设置，数字越大图层越高
        alivcLiveMixStream1.zOrder = 1
        // 添加另一路混流
        val alivcLiveMixStream2 = AlivcLiveMixStream()

        alivcLiveMixStream2.userId = userId.toString()
        //混流x坐标
        alivcLiveMixStream2.x = frameLayoutX / 3

        //混流y坐标
        alivcLiveMixStream2.y = frameLayoutY / 3
        //混流的宽
        alivcLiveMixStream2.width = frameLayoutW / 2
        //混流的高
        alivcLiveMixStream2.height= frameLayoutH /2
        //zorder图层的设置，数字越大图层越高
        alivcLiveMixStream2.zOrder = 2
        // Order in the list is anchor then guest; stacking comes from zOrder, not from list
        // position.
        val liveMixStreams = ArrayList<AlivcLiveMixStream>()
        liveMixStreams.add(alivcLiveMixStream1)
        liveMixStreams.add(alivcLiveMixStream2)
        alivcLiveTranscodingConfig.mixStreams = liveMixStreams

        // A return value of 0 is taken as success; any other value leaves isLmIng unchanged and
        // reports 4808.
        val state = pusher.setLiveMixTranscodingConfig(alivcLiveTranscodingConfig)
        if(state == 0){
            isLmIng = true
            listener.successMsg(4,4007,"设置混流成功")
        }else{
            listener.errorMsg(4,4808,"设置混流失败")
        }
    }
    fun onEndMix(){
        if(!pusherState){ return }
        // Passing null removes the mix config; as in onMix, a return of 0 is the only success
        // case.
        if(pusher.setLiveMixTranscodingConfig(null) == 0){
            isLmIng = false
            listener.successMsg(4,4008,"结束混流成功")
        }else{
            listener.errorMsg(4,4809,"结束混流失败")
        }
    }
}
