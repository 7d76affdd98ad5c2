/*
 * Drives a viewer's live room screen. It loads the room over HttpLive, then starts the player
 * through LiveState and the IM barrage client through ImBarrageUserState, and turns their
 * callbacks into Compose state and toast messages. onLiveInfo has to run first, because the player
 * and IM setup read playUrl and liveId from liveBase, which it fills. The Lm flow moves lmStatus
 * from Not to Wait on apply, to Ing when the anchor agrees, and back to Not on cancel or end.
 * Ending an Lm session also switches the player back to the room's base play URL.
 */
package cn.valretia.mallshr.page.client

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.card.CompCardToastState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.http.HttpLive
import cn.valretia.mallshr.page.client.live.PackShopGoodsState
import cn.valretia.mallshr.page.client.live.dataset.LmStatus
import cn.valretia.mallshr.plugsdk.alilive.LiveListener
import cn.valretia.mallshr.plugsdk.alilive.LiveState
import cn.valretia.mallshr.plugsdk.alilive.PusherResolution
import cn.valretia.mallshr.plugsdk.im.ImBarrageUserState
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import top.talrania.ndklib.mutim.MutImUserObserver

class PageLiveInfoVm : ViewModel() {

    val liveState = LiveState()
    var messFormShow by mutableStateOf(false)

    var barrageState = ImBarrageUserState()
    var screenClear by mutableStateOf(false)
    /**
     * Set to Wait only after a successful apply, to Ing in onStartLm, and reset to Not on any
     * cancel or end, whether it comes from this user or the anchor.
     */
    var lmStatus by mutableStateOf(LmStatus.Not)

    val liveBase = ClientLiveBase()
    val goodsListState = PackShopGoodsState()
    var toastStateNew = CoreToastStateNew()
    val cardToastState = CompCardToastState()

    /**
     * Only errorCode 200 counts as success; any other code shows its errorMsg, and any exception
     * shows a generic busy toast. Playback and IM start only when the loaded data marks the room
     * as live, so an ended room shows its info without them.
     */
    fun onLiveInfo(context: Context, liveId: Int) = viewModelScope.launch(Dispatchers.IO) {
        try {
            val res = HttpLive.instance().liveInfo(liveId)
            if (res.errorCode == 200) {
                // This runs before the two launches below, which read playUrl and liveId from
                // liveBase.
                liveBase.onSetValue(res.data)
                if (res.data.liveState) {
                    onLiveInit(context)
                    onBarrageInit()
                }
            } else {
                toastStateNew.onToastShow(res.errorMsg)
            }
        } catch (_: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
    }

    fun onBarrageInit() = viewModelScope.launch(Dispatchers.IO) {
        // The observer is registered before login and room join. If onClient returns false, the
        // coroutine stops and neither of those calls happens.
        val init = barrageState.onClient(object : MutImUserObserver {
            override fun onUserCollect(
                userId: Long,
                userName: String,
                userThumb: String
            ) {
                barrageState.addItem(userId, userName, userThumb, "关注直播间")
            }

            override fun onUserCollectCancel(
                userId: Long,
                userName: String,
                userThumb: String
            ) {
            }

            override fun onUserLove(loveNub: Long) {
                // The value received replaces the stored count rather than being added to it.
                barrageState.loveNub = loveNub
            }

            override fun onMessText(
                userId: Long,
                userName: String,
                userThumb: String,
                desc: String
            ) {
                barrageState.addItem(userId, userName, userThumb, desc)
            }

            override fun onMessGoods(
                goodsId: Long,
                goodsName: String,
                goodsThumb: String,
                goodsPrice: Long
            ) {
                // A goods message pops up the goods card; it adds no barrage line.
                barrageState.goodsInfo.onShow(goodsId, goodsName, goodsThumb, goodsPrice)
            }

            override fun onLiveStart() {
            }

            override fun onLiveEnd() {
                this@PageLiveInfoVm.onLiveEnd()
            }

            override fun onLmAnchorAgree(pushUrl: String, playUrl: String) {
                // The anchor's agreement supplies the URLs for the Lm session and moves lmStatus
                // to Ing.
                this@PageLiveInfoVm.onStartLm(pushUrl, playUrl)
            }

            override fun onLmClosed(errorCode: Int, errorMsg: String) {
            }

            override fun onLmOpen() {
                liveBase.onLmOpen()
            }

            override fun onAnchorLmClosed() {
                liveBase.onLmClosed()
            }

            override fun onAnchorLmCancel() {
                cardToastState.onShowInfo("连麦被取消")
                lmStatus = LmStatus.Not
            }

            override fun onAnchorLmEnd() {
                cardToastState.onShowInfo("连麦结束")
                lmStatus = LmStatus.Not
                // userLmInit replaced the plain player, so ending the session points playback back
                // at the room's base URL.
                liveState.userPlayBaseInit(liveBase.playUrl)
            }

            override fun onWarn(warnCode: Int, warnMsg: String) {
            }

            override fun onError(errorCode: Long, errorMsg: String) {
                cardToastState.onShowInfo(errorMsg)
            }

            override fun onClientClosed(errorCode: Int, errorMsg: String?) {
                cardToastState.onShowInfo("系统繁忙")
            }

        })
        if (!init) return@launch
        // Guests with no token skip login but still join the room below.
        if (AppConfig.token.isNotEmpty()) {
            barrageState.onLogin(
                AppConfig.token, AppConfig.userName, ToolUrl.toA(
                    AppConfig.userThumb, ZipSize.Fill90
                )
            )
        }
        barrageState.onRoom(liveBase.liveId)
    }

    /**
     * Only error events from the player reach the user, as a card toast; the other listener kinds
     * are ignored. Playback then starts from liveBase.playUrl.
     */
    fun onLiveInit(context: Context) = viewModelScope.launch(Dispatchers.IO) {
        liveState.onInit(context, object : LiveListener {
            override fun baseMsg(type: Int, code: Int, msg: String) {
            }

            override fun errorMsg(type: Int, code: Int, msg: String) {
                cardToastState.onShowInfo(msg)
            }

            override fun warnMsg(type: Int, code: Int, msg: String) {
            }

            override fun successMsg(type: Int, code: Int, msg: String) {
            }

            override fun loadEndMsg(type: Int, code: Int, msg: String) {
            }

            override fun loadMsg(type: Int, code: Int, msg: String) {
            }

        })
        liveState.userPlayBaseInit(liveBase.playUrl)
    }

    fun onBarrageSendText(text: String) = viewModelScope.launch(Dispatchers.IO) {
        barrageState.onSendText(text)
    }

    fun onBarrageLove() = viewModelScope.launch(Dispatchers.IO) {
        barrageState.onLove()
    }

    /**
     * On failure it shows the returned message, or a fallback when that is null. On success it
     * only waits; the move to Ing comes later through onLmAnchorAgree.
     */
    fun onBarrageLmApply() = viewModelScope.launch(Dispatchers.IO) {
        val submit = barrageState.onLmApply()
        if (!submit.state) {
            cardToastState.onShowInfo(submit.errorMsg ?: "连麦申请错误")
        } else {
            lmStatus = LmStatus.Wait
        }
    }

    /**
     * Without a token it asks the user to log in, passing "login" as the confirm action, and
     * changes nothing. Otherwise it flips loveState and notifies IM before the HTTP call.
     * Exceptions from that request are ignored, and loveState keeps its new value.
     */
    fun onCollect() = viewModelScope.launch(Dispatchers.IO) {
        if (AppConfig.token.isEmpty()) {
            toastStateNew.onConfirmShow("未登陆", "", "去登陆", "login")
            return@launch
        }
        if (liveBase.loveState) {
            liveBase.loveState = false
            barrageState.onCollectCancel()
        } else {
            liveBase.loveState = true
            barrageState.onCollect()
        }
        try {
            HttpLive.instance().onLoveLive(liveBase.liveId)
        } catch (_: Exception) {
        }
    }

    fun onLmCancel() = viewModelScope.launch(Dispatchers.IO) {
        lmStatus = LmStatus.Not
        barrageState.onLmCancel()
    }

    /**
     * IM is told first; onLmEnd then launches its own coroutine that resets lmStatus and playback.
     */
    fun onBarrageLmEnd() = viewModelScope.launch(Dispatchers.IO) {
        barrageState.onLmEnd()
        onLmEnd()
    }

    fun onLmEnd() = viewModelScope.launch(Dispatchers.IO) {
        lmStatus = LmStatus.Not
        liveState.userPlayBaseInit(liveBase.playUrl)
    }

    /**
     * No dispatcher is given, so this runs on viewModelScope's default main dispatcher, unlike the
     * IO launches around it.
     */
    fun onChangeCamera() = viewModelScope.launch {
        liveState.onPushSwitchCamera()
    }

    /**
     * This is called from the IM agree callback and runs on the main dispatcher. The status is set
     * to Ing before the Lm player starts, and IM is notified last.
     */
    fun onStartLm(pushUrl: String, playUrl: String) = viewModelScope.launch {
        lmStatus = LmStatus.Ing
        liveState.userLmInit(pushUrl, playUrl, PusherResolution.R540)
        barrageState.onLmStart()
    }

    fun onLiveEnd() = viewModelScope.launch(Dispatchers.IO) {
        liveState.onEndCurrent()
    }

    fun onGoodsShowList() {
        viewModelScope.launch {
            goodsListState.onShow(liveBase.sysKey)
        }
    }

    /**
     * This stops the current playback and then ends the barrage session; the two steps are not
     * tied to any lmStatus change.
     */
    fun onOut() = viewModelScope.launch(Dispatchers.IO) {
        liveState.onEndCurrent()
        barrageState.onEnd()
    }

}
