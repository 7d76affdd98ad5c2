/*
 * Runs the host side of a live stream over one OkHttp WebSocket, with incoming traffic flowing one
 * way and outgoing requests the other. Each incoming text frame is parsed with Gson into a
 * MessResItem and routed by its act string to a private handler, which updates Compose-observable
 * state such as viewer, like and link-mic counts, the pending apply, the current link-mic and the
 * shown goods. Public on* methods serialize a DatumLive send object through onSend. builder must
 * run first, because until then ws is null and every send is silently skipped. A link-mic moves
 * from lmApply into lmInfo with status Wait, and userLmState then tracks whether that user started
 * or ended.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataComState
import cn.valretia.mallshr.dataset.DatumLive

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class ShopLiveWss {

    /**
     * Null until builder runs; onSend and onEnd use safe calls, so before that they do nothing.
     */
    private var ws: WebSocket? = null
    var liveId = 0
    /**
     * Compose state, so any composable reading these fields recomposes when a handler assigns
     * them.
     */
    var sysName by mutableStateOf("")
    var sysThumb by mutableStateOf("")
    var lineNub by mutableIntStateOf(0)
    var loveNub by mutableIntStateOf(0)
    var lmNub by mutableIntStateOf(0)
    var liveState by mutableStateOf(false)
    val lmApply = ShopLiveLmApply()
    val lmInfo = ShopLiveLmInfo()
    val lmApplyList = mutableStateListOf<DatumLive.UserLmItem>()
    val goodsInfo = ShopLiveGoodsInfo()
    /**
     * Null means no link-mic outcome yet; set true by a matching userLmStart while Wait and false
     * by a matching userLmEnd while Ing.
     */
    var userLmState: Boolean? by mutableStateOf(null)

    fun builder(liveId: Int, sysName: String, sysThumb: String) {
        this.liveId = liveId
        this.sysName = sysName
        this.sysThumb = sysThumb
        // Set true before the socket has connected; nothing in this class sets it back to false.
        liveState = true
        // All three timeouts are 30 seconds.
        val okHttpClient = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS).build()
        val request = Request.Builder().get().url(AppConfig.wsUrl).build()
        // Only onMessage is overridden, so open, failure and close events reach the listener's
        // default methods, which do nothing.
        ws = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                println("###ws接收：$text")
                // An act value not listed below matches no branch and the message is ignored.
                val resItem = Gson().fromJson(text, DatumLive.MessResItem::class.java)
                when (resItem.act) {
                    //进入直播间
                    "userLogin" -> omUserLogin(resItem.lineNub, resItem.userId, resItem.userName, resItem.desc)
                    //退出直播间
                    "userOut" -> omUserOut(resItem.lineNub)
                    //进入直播间访客数量
                    "userVisitor" -> omUserVisitor(resItem.lineNub)
                    //点赞
                    "userLove" -> omUserLove(resItem.loveNub)
                    //用户收藏
                    "userCollect" -> omUserCollect(resItem.userId, resItem.userName, resItem.desc)
                    //用户申请连麦
                    "userLmApply" -> omUserLmApply(resItem.userClientId, resItem.userId, resItem.userName, resItem.userThumb, resItem.lmNub)
                    //用户取消连麦申请
                    "userLmCancel" -> omUserLmCancel(resItem.userClientId, resItem.lmNub)
                    //用户连麦开始
                    "userLmStart" -> omUserLmStart(resItem.userClientId)
                    //连麦列表
                    "adminLmList" -> omAdminLmList(resItem.lmUserList)
                    //结束连麦
                    "adminLmEnd" -> omAdminLmEnd(resItem.lmNub)
                    //文字消息
                    "mess" -> omAddList(resItem.userId, resItem.userName, resItem.desc)
                    //商品添加
                    "adminGoods" -> omAdminGoods(resItem.goodsId, resItem.goodsName, resItem.goodsUnit, resItem.goodsThumb, resItem.goodsPrice)
                    //用户连麦结束
                    "userLmEnd" -> omUserLmEnd(resItem.userClientId, resItem.lmNub)
                    //主播连麦取消
                    "adminLmCancel" -> omAdminLmCancel(resItem.lmNub)
                    //连接
                    "connect" -> omConnect(resItem.userId, resItem.userName, resItem.desc)
                }
            }
        })
    }



    /**
     * The server's connect message is answered with the host login, so login always follows a
     * successful connection.
     */
    private fun omConnect(mUserId: Int, mUserName: String, mDesc: String) {
        //添加通知
        omAddList(mUserId, mUserName, mDesc)
        //登录
        omLogin()
    }

    //主播登录
    private fun omLogin() {
        // Carries the like count held locally at this moment, which is 0 unless a userLove arrived
        // earlier.
        val item = DatumLive.MessSendAdminLogin(liveId = liveId, userName = sysName, userThumb = sysThumb, loveNub = loveNub)
        onSend(item)
    }

    //用户退出
    private fun omUserOut(mLineNub: Int) {
        lineNub = mLineNub
    }

    //访客数量
    private fun omUserVisitor(mLineNub: Int) {
        lineNub = mLineNub
    }

    //用户登录
    private fun omUserLogin(mLineNub: Int, mUserId: Int, mUserName: String, mDesc: String) {
        lineNub = mLineNub
        //添加通知
        omAddList(mUserId, mUserName, mDesc)
    }


    //点赞次数
    private fun omUserLove(mLoveNub: Int) {
        loveNub = mLoveNub
    }

    //用户连麦开始
    private fun omUserLmStart(mUserClientId: String) {
        // Ignored unless it comes from the user the host already picked and is waiting for; the
        // status itself is not advanced to Ing here.
        if (mUserClientId == lmInfo.clientId && lmInfo.status == DatumLive.LmStatus.Wait) {
            userLmState = true
        }
    }

    //用户取消连麦
    private fun omUserLmCancel(mUserClientId: String, mLmNub: Int) {
        // Hides the pending apply only if it belongs to the cancelling user, but the count is
        // updated either way.
        if (lmApply.clientId == mUserClientId) {
            lmApply.show = false
        }
        lmNub = mLmNub
    }

    //用户结束连麦
    private fun omUserLmEnd(mUserClientId: String, mLineNub: Int) {
        if (lmInfo.clientId == mUserClientId && lmInfo.status == DatumLive.LmStatus.Ing) {
            userLmState = false
        }
        lmNub = mLineNub
    }

    //用户申请连麦
    private fun omUserLmApply(mUserClientId: String, mUserId: Int, mUserName: String, mUserThumb: String, mLmNub: Int) {
        // A new apply overwrites lmApply, so only the latest applicant is held for onLmAgreeCheck
        // and onLmCancel.
        lmApply.onInit(mUserClientId, mUserName, mUserThumb, mUserId)
        lmNub = mLmNub
    }

    //连麦列表
    private fun omAdminLmList(mList: List<DatumLive.UserLmItem>) {
        // Replaces the list wholesale and derives lmNub from its size, so a three-item list sets
        // lmNub to 3 regardless of earlier counts.
        lmApplyList.clear()
        lmApplyList.addAll(mList)
        lmNub = mList.size
    }

    //添加收藏
    private fun omUserCollect(mUserId: Int, mUserName: String, mDesc: String) {
        //添加通知
        omAddList(mUserId, mUserName, mDesc)
    }

    //取消连麦
    private fun omAdminLmCancel(mLmNub: Int) {
        lmNub = mLmNub
    }

    //结束连麦
    private fun omAdminLmEnd(mLmNub: Int) {
        lmNub = mLmNub
    }

    //添加商品
    private fun omAdminGoods(goodsId: Int, goodsName: String, goodsUnit: String, goodsThumb: String, goodsPrice: Int) {
        goodsInfo.onInit(id = goodsId, name = goodsName, thumb = goodsThumb, price = goodsPrice, unit = goodsUnit)
    }

    private fun omAddList(mUserId: Int, mUserName: String, mDesc: String) {

    }


    //取消连麦申请
    fun onLmCancel() {
        // Cancels whoever lmApply currently holds, the latest applicant received.
        val item = DatumLive.MessSendAdminLmCancel(userClientId = lmApply.clientId)
        onSend(item)
        lmApply.show = false
    }

    //取消连麦列表
    fun onLmCancelList(clientId: String): DataComState {
        // For example, with [a, b] and clientId b, index is 1; if b is the active lmInfo user it
        // is refused, otherwise b is removed locally and a cancel is sent.
        val index = lmApplyList.indexOfFirst { it.clientId == clientId }
        return if (index > -1) {
            val item = lmApplyList[index]
            if (item.clientId == lmInfo.clientId) {
                DataComState(false, "该用户正在连麦中")
            } else {
                lmApplyList.removeAt(index)
                val item2 = DatumLive.MessSendAdminLmCancel(userClientId = item.clientId)
                onSend(item2)
                DataComState(true, "")
            }
        } else {
            DataComState(false, "找不用户")
        }
    }

    //连麦同意检查
    fun onLmAgreeCheck(): DataComState {
        // Only one link-mic at a time, so any status other than Not is refused before lmApply is
        // copied into lmInfo as Wait.
        if (lmInfo.status != DatumLive.LmStatus.Not) return DataComState(false, "请先结束当前连麦")
        lmInfo.onInit(clientId = lmApply.clientId, userId = lmApply.userId, userName = lmApply.userName, userThumb = lmApply.userThumb, status = DatumLive.LmStatus.Wait)
        lmApply.show = false
        return DataComState(true, "成功")
    }

    //连麦同意检查列表
    fun onLmAgreeCheckList(clientId: String): DataComState {
        // Same one-at-a-time guard, but the candidate comes from lmApplyList instead of the latest
        // apply.
        if (lmInfo.status != DatumLive.LmStatus.Not) return DataComState(false, "请先结束当前连麦")
        val item = lmApplyList.find { it.clientId == clientId }
        if (item != null) {
            lmInfo.onInit(clientId = item.clientId, userId = item.userId, userName = item.userName, userThumb = item.userThumb, status = DatumLive.LmStatus.Wait)
            return DataComState(true, "成功")
        }
        return DataComState(false, "找不到连麦")
    }

    //同意连麦
    fun onLmAgree(livePlayUrl: String, userPlayUrl: String, userPushUrl: String) {
        // All three URLs are kept in lmInfo, but only the user push and play URLs are sent to the
        // server.
        lmInfo.livePlayUrl = livePlayUrl
        lmInfo.userPushUrl = userPushUrl
        lmInfo.userPlayUrl = userPlayUrl
        val item = DatumLive.MessSendAdminLmAgree(
            userClientId = lmInfo.clientId,
            userPushUrl = userPushUrl,
            userPlayUrl = userPlayUrl
        )
        onSend(item)
    }

    //连麦列表
    fun onLmList() {
        // The reply arrives as adminLmList, which rebuilds lmApplyList and lmNub.
        val item = DatumLive.MessSendAdminLmList()
        onSend(item)
    }

    //结束连麦
    fun onLmEnd() {
        // Targets lmInfo.clientId; lmInfo and userLmState are left unchanged here.
        val item = DatumLive.MessSendAdminLmEnd(userClientId = lmInfo.clientId)
        onSend(item)
    }

    //同步商品
    fun onGoods(v: DatumLive.GoodsItem) {
        // Copies the goods fields, and other clients receive them as an adminGoods message, which
        // omAdminGoods loads into goodsInfo.
        val item = DatumLive.MessSendGoods(
            goodsId = v.goodsId,
            goodsName = v.goodsName,
            goodsPrice = v.goodsPrice,
            goodsThumb = v.goodsThumb,
            goodsUnit = v.goodsUnit
        )
        onSend(item)
    }

    //结束直播
    fun onLiveEnd() {
        val item = DatumLive.MessSendAdminLiveEnd()
        onSend(item)
    }

    //发送消息
    fun onMess(desc: String) {
        val item = DatumLive.MessSendText(desc = desc)
        onSend(item)
    }


    //发送数据
    private fun <T> onSend(v: T) {
        // Gson serializes any object by its fields, so every send type goes through this one path.
        val req = Gson().toJson(v)
        println("ws发送数据:$req")
        // send only queues the frame; its Boolean result is not checked.
        ws?.send(req)
    }

    //结束ws
    fun onEnd() {
        // cancel drops the connection at once and discards any frames still queued, with no close
        // handshake.
        ws?.cancel()
    }


}
