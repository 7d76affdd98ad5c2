/*
 * Drives an anchor's live-stream screen and exposes Compose state for it. onLiveInfo must run
 * first: it fills liveBase, whose liveId and thumbnail every later network and IM call reads, then
 * starts the IM barrage client and the local pusher. Going live is a two-step sequence.
 * onLivePreview initialises the pusher in base or link-mic mode. onPushStart then fetches a push
 * URL for the current liveType, starts pushing and reports the start to the server. Link-mic
 * requests are accepted, cancelled and ended through barrageState and liveState together, and
 * onLiveEnd tears down the pusher, IM and server side in that order.
 */
package cn.valretia.mallshr.page.shop

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.comp.card.CompCardToastState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.http.NetLive
import cn.valretia.mallshr.page.shop.live.PackLiveGoodsState
import cn.valretia.mallshr.page.shop.live.PackLiveSetState
import cn.valretia.mallshr.plugsdk.alilive.LiveListener
import cn.valretia.mallshr.plugsdk.alilive.LiveState
import cn.valretia.mallshr.plugsdk.alilive.LiveType
import cn.valretia.mallshr.plugsdk.alilive.PusherResolution
import cn.valretia.mallshr.plugsdk.im.ImBarrageState
import cn.valretia.mallshr.plugsdk.im.LmStatus
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenLiveIndexVm: ViewModel(){

    /**
     * Starts as Loading. onLiveInfo sets Login for error code 9000, No for other errors or
     * exceptions, and Success otherwise.
     */
    var cardState by mutableStateOf(CompCardDataStatus.Loading)

    val liveBase = ShopLiveBase()

    val setState = PackLiveSetState()

    val goodsState = PackLiveGoodsState()

    var messFormShow by mutableStateOf(false)

    var clearState by mutableStateOf(false)

    /**
     * Moves Not to Wait in onLivePreview and Wait to Ing in onPushStart. It falls back to Wait
     * when no push URL is returned and resets to Not in onLiveEnd. onCountSet only sends counts in
     * Ing.
     */
    var liveStartStatue by mutableStateOf(LiveStartStatus.Not)

    val liveState = LiveState()

    var barrageState:ImBarrageState = ImBarrageState()

    val cardToastState = CompCardToastState()

    val toastStateNew   = CoreToastStateNew()

    fun onLiveInfo(context: Context) = viewModelScope.launch(Dispatchers.IO) {
        try {
            var item = NetLive.instance().onLiveInfo()
            if(item.errorCode != 200){
                if(item.errorCode == 9000){
                    cardState = CompCardDataStatus.Login
                }else{
                    cardState = CompCardDataStatus.No
                    toastStateNew.onToastShow(item.errorMsg)
                }
                return@launch
            }
            // liveBase must be filled before onBarrageClient is launched, because its login reads
            // liveThumb and liveId.
            liveBase.onSetValue(item.data)
            onBarrageClient()

            onLiveInit(context)

            // Success is set as soon as the barrage and pusher jobs are launched, without waiting
            // for them to finish.
            cardState = CompCardDataStatus.Success
        } catch (e: Exception) {
            cardState = CompCardDataStatus.No
            toastStateNew.onToastShow("系统繁忙")
        }
    }
    private fun onBarrageClient() = viewModelScope.launch(Dispatchers.IO) {
        // The first callback clears the link-mic info and stops mixing. The second marks the
        // link-mic as Ing and starts mixing the user's play URL with the anchor. If onClient
        // returns false, login is skipped.
        if(!barrageState.onClient( {
                barrageState.lmInfo.onEnd()
                liveState.anchorLmEnd()
            }, {

                barrageState.lmInfo.status = LmStatus.Ing

                //推送连麦
                liveState.anchorLmStart(
                    barrageState.lmInfo.userPlayUrl,
                    AppConfig.userId,
                    barrageState.lmInfo.userId
                )
            })
        ) return@launch

        // The thumbnail is resized with ZipSize.Fill90 and liveId is converted to Long. The
        // trailing 0 and 10 are passed through unchanged.
        barrageState.onLogin(AppConfig.token, "主播", ToolUrl.toA(liveBase.liveThumb, ZipSize.Fill90) , liveBase.liveId.toLong(),0, 10)
    }
    private fun onLiveInit(context: Context) = viewModelScope.launch(Dispatchers.IO) {

        // Error, success and warning events are shown through cardToastState, and errors are also
        // printed to stdout. Load, load-end and base events are ignored.
        liveState.onInit(context, object: LiveListener {
            override fun loadMsg(type: Int, code: Int, msg: String) {
            }
            override fun loadEndMsg(type: Int, code: Int, msg: String) {
            }

            override fun errorMsg(type: Int, code: Int, msg: String) {
                println("=========$type,$code,$msg")
                cardToastState.onShowInfo(msg)
            }

            override fun successMsg(type: Int, code: Int, msg: String) {
                cardToastState.onShowInfo(msg)
            }

            override fun warnMsg(type: Int, code: Int, msg: String) {
                cardToastState.onShowInfo(msg)
            }

            override fun baseMsg(type: Int, code: Int, msg: String) {
            }
        })

    }

    /**
     * Both branches use 540 resolution. Only the init call differs between base push and link-mic.
     */
    fun onLivePreview(isBase:Boolean) = viewModelScope.launch(Dispatchers.Main) {
        liveStartStatue = LiveStartStatus.Wait
        if(isBase){
            //开播
            liveState.anchorPushBaseInit(PusherResolution.R540)
        }else{
            //连麦
            liveState.anchorPushLmInit(PusherResolution.R540)
        }
    }
    fun onPushStart() = viewModelScope.launch{
        liveStartStatue = LiveStartStatus.Ing

        // The mode is chosen from the type set during preview. For example, Lm gives "pushLm", and
        // any type other than PushBase or Lm sends an empty mode.
        val s = when(liveState.liveType){
            LiveType.PushBase -> "pushBase"
            LiveType.Lm -> "pushLm"
            else -> ""
        }
        var url = onGetLiveUrl( s )

        if(url != null){
            liveState.anchorPushStart(url)
            onHttpLiveStart()
        } else {
            liveStartStatue = LiveStartStatus.Wait
            toastStateNew.onToastShow(desc = "无法获取推流地址")
        }
    }


    fun onOpenLm(isOpen:Boolean) = viewModelScope.launch(Dispatchers.IO){
        if(isOpen){
            cardToastState.onShowInfo(barrageState.onLmOpen())
        }else{
            cardToastState.onShowInfo(barrageState.onLmClose())
        }
    }

    //对外http
    private suspend fun onGetLiveUrl(mode:String):String? {
        try {
            var item = NetLive.instance().onLiveUrl(liveBase.liveId,AppConfig.userId,mode)
            if( item.errorCode == 200){
                return  item.url
            }
            toastStateNew.onToastShow(item.errorMsg)
            return  null
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            return  null
        }
    }
    private fun onHttpLiveStart() = viewModelScope.launch(Dispatchers.IO) {


        // Any live type other than PushBase or Lm exits without telling the server.
        val isLm = when(liveState.liveType){
            LiveType.PushBase -> false
            LiveType.Lm -> true
            else -> return@launch
        }

        try {
            var item = NetLive.instance().onStart(liveBase.liveId,true,isLm,0,0)
            if( item.errorCode == 200){
                return@launch
            }
            toastStateNew.onToastShow(item.errorMsg)
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    //im消息
    fun onBarrageSendText(text:String) = viewModelScope.launch(Dispatchers.IO){
        barrageState.onSendText(text)
    }

    //设置热力和单间人数
    fun onCountSet() = viewModelScope.launch(Dispatchers.IO){
        // Counts are sent only while the live is on (status Ing).
        if(liveStartStatue != LiveStartStatus.Ing)return@launch
        // Sends the current loveNub and lineNub from barrageState. Failures are swallowed, so a
        // missed update is only corrected by the next call.
        try{
            NetLive.instance().onCountSet(
                liveBase.liveId,
                barrageState.loveNub,
                barrageState.lineNub
            )
        }catch (_:Exception){
        }
    }


    fun onLmAgree(userId: Long) = viewModelScope.launch(Dispatchers.IO){
        // Only one link-mic session can run at a time. The current one must be back to Not before
        // another user is accepted.
        if(barrageState.lmInfo.status != LmStatus.Not){
            toastStateNew.onToastShow(desc = "请先结束连麦")
            return@launch
        }
        try{
            var item = NetLive.instance().onLiveLmUrl(liveBase.liveId,userId,AppConfig.userId)
            if( item.errorCode != 200 ){
                toastStateNew.onToastShow(item.errorMsg)
                return@launch
            }

            // The three URLs from the server are handed to the IM layer. A non-null result is
            // treated as a message to show.
            val s = barrageState.onLmAgree(
                userId,
                item.userPush,
                item.anchorPlay,
                item.userPlay,
            )
            if(s != null){
                toastStateNew.onToastShow(s)
            }
        }catch (e:Exception){
            toastStateNew.onToastShow("系统繁忙")
        }



    }

    fun onLmCancel(userId:Long) = viewModelScope.launch(Dispatchers.IO){
        // Only the IM side is touched here, because the pusher has not started mixing for a
        // request that is still pending.
        val s = barrageState.onLmCancel(userId)
        if(s != null){
            toastStateNew.onToastShow(s)
        }
    }
    fun onLmEnd() = viewModelScope.launch(Dispatchers.IO){
        // Both the IM session and the pusher mix are ended. The pusher is stopped even when the IM
        // call returns a message.
        val s = barrageState.onLmEnd()
        liveState.anchorLmEnd()
        if(s != null){
            toastStateNew.onToastShow(s)
        }
    }

    fun onLiveEnd() = viewModelScope.launch(Dispatchers.IO){
        // The local status is reset first, then the pusher, IM live and IM client are closed. The
        // server is notified last, and its errors are ignored.
        liveStartStatue = LiveStartStatus.Not
        liveState.onEndCurrent()
        barrageState.onLiveEnd()
        barrageState.onEnd()
        try{
            NetLive.instance().onEnd(liveBase.liveId)
        }catch (_:Exception){}
    }

    fun onOut() = viewModelScope.launch(Dispatchers.IO){
        // Only the local stream is stopped. The start status, IM session and server record are
        // left as they are.
        liveState.onEndCurrent()
    }

}
