/*
 * Runs one live-room session over an OkHttp WebSocket and mirrors it into Compose state. builder
 * opens the socket; each text frame is parsed by Gson into a DataLive.MessResItem and routed by
 * its act field to a private om* handler that updates the messages, counters, goods or link-mic
 * fields. Public on* methods go the other way, turning a DataLive send object into JSON through
 * onSend. builder must run first, and onEnd clears the messages and cancels the socket.
 */
package cn.valretia.mallshr.page.client.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.page.client.live.dataset.LmStatus
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class LiveWss {

    /**
     * Null until builder runs; every send goes through ws?.send, so calls made before that are
     * silently dropped.
     */
    private var ws: WebSocket? = null
    var liveId = 0
    var list = mutableStateListOf<DataLive.MessItem>()
    var lineNub by mutableIntStateOf(0)
    var loveNub by mutableIntStateOf(0)
    /**
     * Link-mic state: onLmApply moves Not to Wait, an admin cancel moves Wait back to Not, and
     * onLmCancel resets to Not from any state.
     */
    var lmStatus by mutableStateOf(LmStatus.Not)
    var userPlayUrl = ""
    var userPushUrl = ""
    var goodsInfo = DataLive.GoodsInfo()
    var messFormShow by mutableStateOf(false)
    /**
     * Null means no admin answer yet, true means the admin agreed and the URLs are set, and false
     * means the admin ended an Ing session.
     */
    var userLmState by mutableStateOf<Boolean?>(null)
    var liveState by mutableStateOf(true)

    fun builder(liveId: Int) {
        this.liveId = liveId
        // Resets liveState so an adminLiveEnd from an earlier session does not carry over; list
        // and lmStatus keep their current values.
        this.liveState = true
        ws = OkHttpClient
            .Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
            .newWebSocket(
                request = Request.Builder().get()
                    .url(AppConfig.wsUrl)
                    .build(),
                listener = object : WebSocketListener() {
                    override fun onMessage(webSocket: WebSocket, res: String) {
                        println("###ws接收：${res}")
                        // A new Gson instance parses each frame; an act that matches none of the
                        // branches below, or a missing act, is ignored because the when has no
                        // else branch.
                        val msgRes = Gson().fromJson(res, DataLive.MessResItem::class.java)
                        // Dispatch server events by their action name
                        when (msgRes.act) {
                            "connect" -> {
                                omConnect(mUserId = msgRes.userId, mUserName = msgRes.userName, mDesc = msgRes.desc)
                            }
                            "userLogin" -> {
                                omUserLogin(
                                    mLineNub = msgRes.lineNub,
                                    mUserId = msgRes.userId,
                                    mUserName = msgRes.userName,
                                    mDesc = msgRes.desc
                                )
                            }

                            "userVisitor" -> {
                                omUserVisitor(mLineNub = msgRes.lineNub)
                            }

                            "userOut" -> {
                                omUserOut(mLineNub = msgRes.lineNub)
                            }

                            "userLove" -> {
                                omUserLove(msgRes.loveNub)
                            }

                            "mess" -> {
                                omAddList(msgRes.userId, msgRes.userName, msgRes.desc)
                            }

                            "userCollect" -> {
                                omUserCollect(msgRes.userId, msgRes.userName, msgRes.desc)
                            }

                            "adminLmCancel" -> {
                                omAdminLmCancel()
                            }

                            "adminLmEnd" -> {
                                omAdminLmEnd()
                            }

                            "adminLiveEnd" -> {
                                omAdminLiveEnd()
                            }

                            "adminLmAgree" -> {
                                omAdminLmAgree(msgRes.userPushUrl, msgRes.userPlayUrl)
                            }

                            "adminGoods" -> {
                                omAdminGoods(
                                    msgRes.goodsId,
                                    msgRes.goodsName,
                                    msgRes.goodsUnit,
                                    msgRes.goodsThumb,
                                    msgRes.goodsPrice
                                )
                            }
                        }
                    }
                }
            )
    }

    /**
     * The server's connect frame starts the handshake: the greeting is appended to list, then a
     * non-empty AppConfig.token sends a login frame with the user's id, name and thumb, and
     * otherwise a visitor frame carrying only liveId.
     */
    private fun omConnect(mUserId: Int, mUserName: String, mDesc: String) {
        omAddList(mUserId, mUserName, mDesc)
        if (AppConfig.token.isNotEmpty()) {
            onUserLogin()
        } else {
            onUserVisitor()
        }
    }

    private fun omUserOut(mLineNub: Int) {
        lineNub = mLineNub
    }


    private fun omUserVisitor(mLineNub: Int) {
        lineNub = mLineNub
    }

    /**
     * Login updates the online count and also posts the server's description as a chat line,
     * whereas visitor and out frames only update the count.
     */
    private fun omUserLogin(mLineNub: Int, mUserId: Int, mUserName: String, mDesc: String) {
        lineNub = mLineNub
        omAddList(mUserId, mUserName, mDesc)
    }

    private fun omUserLove(mLoveNub: Int) {
        loveNub = mLoveNub
    }

    private fun omUserCollect(mUserId: Int, mUserName: String, mDesc: String) {
        omAddList(mUserId, mUserName, mDesc)
    }

    /**
     * Honored only while an application is pending; an agree frame that arrives in Not or Ing
     * leaves the URLs and userLmState untouched, and lmStatus is not changed here.
     */
    private fun omAdminLmAgree(userPushUrl: String, userPlayUrl: String) {
        if (lmStatus == LmStatus.Wait) {
            this.userPlayUrl = userPlayUrl
            this.userPushUrl = userPushUrl
            userLmState = true
        }
    }

    private fun omAdminLmCancel() {
        if (lmStatus == LmStatus.Wait) {
            lmStatus = LmStatus.Not
        }
    }

    /**
     * Acts only in Ing: it sets userLmState to false and blanks both URLs, but leaves lmStatus as
     * it is.
     */
    private fun omAdminLmEnd() {
        if (lmStatus == LmStatus.Ing) {
            userLmState = false
            userPushUrl = ""
            userPlayUrl = ""
        }
    }

    private fun omAdminLiveEnd() {
        liveState = false
    }


    /**
     * goodsUnit is passed last to onInit, after thumb and price, unlike its position in this
     * method's own parameters.
     */
    private fun omAdminGoods(goodsId: Int, goodsName: String, goodsUnit: String, goodsThumb: String, goodsPrice: Int) {
        goodsInfo.onInit(goodsId, goodsName, goodsThumb, goodsPrice,goodsUnit)
    }

    /**
     * Every chat-style event (connect greeting, login, collect and mess) lands here; each call
     * appends one MessItem at the end, with no deduplication or size limit.
     */
    private fun omAddList(mUserId: Int, mUserName: String, mDesc: String) {
        list.add(
            DataLive.MessItem(
                userId = mUserId,
                content = mDesc,
                userName = mUserName,
            )
        )
    }

    private fun onUserVisitor() {
        onSend(
            DataLive.MessSendUserVisitor(liveId = liveId)
        )
    }

    private fun onUserLogin() {
        onSend(
            DataLive.MessSendUserLogin(
                userId = AppConfig.userId,
                userName = AppConfig.userName,
                userThumb = AppConfig.userThumb,
                liveId = liveId
            )
        )
    }

    fun onLove() {
        onSend(
            DataLive.MessSendUserLove()
        )
    }

    /**
     * Sends the cancel frame, then resets the local state straight away without waiting for a
     * server reply.
     */
    fun onLmCancel(){
        onSend(
            DataLive.MessSendUserLmCancel()
        )
        lmStatus = LmStatus.Not
        userLmState = null
    }

    fun onLmEnd(){
        onSend(
            DataLive.MessSendUserLmEnd()
        )
    }

    fun onLmStart(){
        onSend(
            DataLive.MessSendUserLmStart()
        )
    }

    /**
     * Returns null on success. From Not it moves to Wait before sending the apply frame; in Wait
     * or Ing it sends nothing and returns the message string for the caller to show.
     */
    fun onLmApply():String?{
        return if (lmStatus == LmStatus.Not) {
            lmStatus = LmStatus.Wait
            onSend(
                DataLive.MessSendUserLmApply()
            )
            null
        } else {
            "已有连麦进行中"
        }
    }

    fun onMess(desc: String) {
        onSend(
            DataLive.MessSendText(
                desc = desc
            )
        )
    }

    fun onCollect(){
        onSend(
            DataLive.MessSendUserCollect()
        )
    }

    /**
     * Serializes any value with Gson and sends it as a text frame; the Boolean result of send is
     * discarded, so a dropped send is not reported.
     */
    private fun <T> onSend(v: T) {
        val send = Gson().toJson(v)
        println("ws发送数据:${send}")
        ws?.send(send)
    }

    /**
     * ws keeps its reference after cancel, so later sends go to the cancelled socket, where
     * OkHttp's send returns false.
     */
    fun onEnd() {
        list.clear()
        ws?.cancel()
    }

}
