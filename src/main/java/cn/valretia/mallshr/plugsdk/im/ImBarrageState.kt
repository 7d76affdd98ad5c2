/*
 * Holds the Compose-observable state of a live room's barrage connection around one MutImAnchor.
 * onClient connects and installs an observer whose callbacks write incoming text, goods, counters
 * and lm events into messList, goodsInfo, lmApply, lmApplyList and lmInfo. The other methods send
 * the anchor's actions through the same MutImAnchor and update the local state only when the
 * call's state is true. onLmAgree only works for a user already in lmApplyList, and that list is
 * filled only by onUserLmApply callbacks, so a connection must exist before lm requests can be
 * accepted.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.atomic.AtomicLong
import top.talrania.ndklib.mutim.MutImAnchor
import top.talrania.ndklib.mutim.MutImAnchorObserver

/**
 * 弹幕列表状态
 */
class ImBarrageState {

    /**
     * The single MutImAnchor that every outgoing call and the observer installed by onClient go
     * through.
     */
    private val barrageState = MutImAnchor()

    // ==================== 弹幕列表 ====================

    /**
     * 消息列表
     */
    val messList = mutableStateListOf<BarrageMessItem>()

    /**
     * 连麦申请用户信息
     */
    val lmApply = BarrageLmApply()

    /**申请用户列表是否展示*/
    var lmApplyListShow by mutableStateOf(false)

    /**
     * 连麦申请列表
     */
    val lmApplyList = mutableStateListOf<BarrageLmItem>()

    /**
     * 连麦用户信息
     */
    val lmInfo = BarrageLmInfo()

    /**点赞数量*/
    var lineNub by mutableLongStateOf(0L)

    /**在线人数*/
    var loveNub by mutableLongStateOf(0L)

    /**当前挂车商品*/
    val goodsInfo = BarrageGoodsInfo()

    /**
     * 当前消息id,发消息时自增用
     */
    val messId = AtomicLong(0)

    // 连麦开关
    var lmOpenState by mutableStateOf(false)

    /**
     * 连接弹幕
     */
    fun onClient(
        userLmEnd: () -> Unit,
        userLmStart: () -> Unit,
    ): Boolean {
        // Connects to a fixed host and port. The returned state.state is the method's result,
        // while the callbacks below keep updating this object for as long as the connection
        // reports events.
        val state = barrageState.onClient("barrage.example", 4999,
            object : MutImAnchorObserver {
                override fun onError(errorCode: Long, errorMsg: String) {
                    // Errors appear in the barrage list as a message with userId 0 and the name
                    // 系统, so the viewer sees them like any other message.
                    addItem(
                        0,
                        "系统",
                        "",
                        errorMsg
                    )
                    println("====>onError,$errorCode,$errorMsg")

                }

                override fun onClientClosed(errorCode: Int, errorMsg: String) {
                    println("====>onClientClosed,$errorCode,$errorMsg")
                }

                override fun onMessText(
                    userId: Long,
                    userName: String,
                    userThumb: String,
                    desc: String
                ) {
                    addItem(
                        userId,
                        userName,
                        userThumb,
                        desc
                    )
                    println("====>onMessText")
                }

                override fun onMessGoods(
                    goodsId: Long,
                    goodsName: String,
                    goodsThumb: String,
                    goodsPrice: Long
                ) {
                    goodsInfo.onShow(
                        goodsId,
                        goodsName,
                        goodsThumb,
                        goodsPrice
                    )
                    println("====>onMessGoods")
                }

                // lmApply always shows the newest applicant. The check below keeps at most one
                // lmApplyList entry per userId, so a repeated apply refreshes the popup without
                // adding a duplicate row.
                override fun onUserLmApply(userId: Long, userName: String, userThumb: String) {
                    println("====>onUserLmApply")
                    lmApply.onShow(
                        userId,
                        userName,
                        userThumb
                    )

                    val uv = lmApplyList.firstOrNull { it.userId == userId }
                    if (uv == null) {
                        lmApplyList.add(
                            BarrageLmItem(
                                userId,
                                userName,
                                userThumb
                            )
                        )
                    }
                }

                // Removes every entry for the user, but hides the lmApply popup only if it
                // currently shows that same user.
                override fun onUserLmCancel(userId: Long) {
                    lmApplyList.removeAll { it.userId == userId }
                    if (lmApply.userId == userId) {
                        lmApply.onEnd()
                    }
                    println("====>onUserLmCancel")
                }

                // userLmStart runs only when the starting user matches lmInfo.userId, which
                // onLmAgree sets. Starts for any other user are only logged.
                override fun onUserLmStart(userId: Long) {
                    println("====>onUserLmStart")
                    if (lmInfo.userId != userId) {
                        println("====>onUserLmStart,连麦会员不同${lmInfo.userId},$userId")
                    } else {
                        userLmStart()
                    }
                }

                // An end for a user other than the current lm user is ignored. Otherwise the local
                // lm state is cleared before userLmEnd is called.
                override fun onUserLmEnd(userId: Long) {
                    println("====>onUserLmEnd")
                    if (lmInfo.userId != userId) {
                        return
                    }
                    lmInfo.onEnd()
                    lmApplyList.removeAll { it.userId == userId }
                    println("==3333==>onUserLmEnd")
                    userLmEnd()
                }

                override fun onUserCollect(userId: Long, userName: String, userThumb: String) {
                    addItem(
                        userId,
                        userName,
                        userThumb,
                        "关注直播间"
                    )
                    println("====>onUserCollect")
                }

                override fun onUserCollectCancel(userId: Long, userName: String, userThumb: String) {
                    addItem(
                        userId,
                        userName,
                        userThumb,
                        "取消关注"
                    )
                    println("====>onUserCollectCancel")
                }

                override fun onUserLove(loveNub: Long) {
                    // The qualifier is needed because the parameter has the same name as the
                    // property and would otherwise shadow it.
                    this@ImBarrageState.loveNub = loveNub
                    println("====>onUserLove")
                }

                override fun onAnchorLmClosed() {
                    println("=====>主播关闭连麦")
                }

                override fun onLmClosed(errorCode: Int, errorMsg: String) {
                    println("====>onLmClosed,$errorCode,$errorMsg")
                }

                override fun onWarn(warnCode: Int, warnMsg: String) {
                    println("====>onWarn,$warnCode,$warnMsg")
                }

                override fun onLmOpen() {
                    println("====>onLmOpen")
                }

                override fun onLiveStart() {
                    println("====>onLiveStart")
                }

                override fun onLiveEnd() {
                    addItem(
                        0,
                        "主播",
                        "",
                        "直播结束"
                    )
                    println("====>onLiveEnd")
                }

            })

        println("========$state")
        return state.state
    }

    /**
     * 进入房间，userToken,
     * userName,
    userThumb用户信息,roomId 房间id,
    loveNub在线数量,lineNub点赞数
     */
    fun onLogin(
        userToken: String,
        userName: String,
        userThumb: String,
        roomId: Long,
        loveNub: Long,
        lineNub: Long,
    ) {
        // The login result is only printed, so callers cannot tell from this method whether login
        // succeeded.
        println("===login==1111")
        println(
            "===login==${barrageState.onLogin(
                userToken,
                userName,
                userThumb,
                roomId,
                loveNub,
                lineNub
            )}")
    }

    /**
     * 发送消息
     */
    fun onSendText(text: String) {
        barrageState.onSendMess(text)
    }

    /**
     * 发送挂车商品
     */
    fun onSendGoods(goodsId: Long, goodsName: String, goodsThumb: String, goodsPrice: Long) {
        barrageState.onSendGoods(
            goodsId,
            goodsName,
            goodsThumb,
            goodsPrice
        )
    }

    /**
     * 同意用户连麦
     */
    fun onLmAgree(
        userId: Long,
        userPushUrl: String,
        anchorPlayUrl: String,
        userPlay: String
    ): String? {
        // Preconditions: no lm session may be active, and the user must be in lmApplyList. The
        // method returns null on success or a message to show otherwise.
        if (lmInfo.status != LmStatus.Not) {
            return "有正在连麦，请先结束连麦"
        }

        val oldItem = lmApplyList.firstOrNull { it.userId == userId }

        if (oldItem == null) return "申请列表中没有连麦对象"

        // Only userPushUrl and anchorPlayUrl go to the server. userPlay is only kept in lmInfo.
        val state = barrageState.onLmAgree(
            userId,
            userPushUrl,
            anchorPlayUrl
        )

        if (state.state) {
            // On success the session starts in LmStatus.Wait, using the name and thumb from the
            // apply entry. onUserLmStart later confirms the session against this userId.
            lmInfo.onInit(
                LmStatus.Wait,
                oldItem.userName,
                oldItem.userThumb,
                userId,
                userPushUrl,
                userPlay,
                anchorPlayUrl
            )
            lmApply.show = false
            return null
        }

        return state.errorMsg ?: "未知错误"
    }

    /**
     * 取消连麦
     */
    fun onLmCancel(userId: Long): String? {
        // The current lm user cannot be cancelled here and must be ended with onLmEnd instead.
        if (lmInfo.userId == userId) {
            return "正在连麦中请先结束连麦"
        }

        if (lmApply.userId == userId) {
            lmApply.onEnd()
        }

        lmApplyList.removeAll { it.userId == userId }

        barrageState.onLmCancel(userId)
        return null
    }

    /**
     * 结束连麦
     */
    fun onLmEnd(): String? {
        println("=========${lmInfo.userId}")
        // Sends lmInfo.userId as it stands. On success the apply-list removal reads that id before
        // lmInfo.onEnd() runs.
        val state = barrageState.onLmEnd(
            lmInfo.userId
        )

        if (state.state) {
            lmApplyList.removeAll { it.userId == lmInfo.userId }
            lmInfo.onEnd()
            return null
        }

        // A failed call with no errorMsg falls back to a generic text, so a non-null return always
        // means failure.
        return state.errorMsg ?: "未知错误"
    }

    /**
     * 播放结束后通知server
     */
    fun onLiveEnd() {
        // Local lm and apply state is cleared before the server is notified, whatever the result
        // of that call.
        lmInfo.onEnd()
        lmApply.onEnd()
        lmApplyList.clear()
        barrageState.onLiveEnd()
    }

    /**
     * 断开弹幕连接
     */
    fun onEnd() {
        barrageState.onDropClient()
    }

    /**
     * 开启连麦
     */
    fun onLmOpen(): String {
        // lmOpenState changes only when the call succeeds. A user-facing message is returned in
        // both cases.
        val state = barrageState.onLmOpen()

        if (state.state) {
            lmOpenState = true
            return "开启连麦成功"
        }
        return "开启连麦失败"
    }

    /**
     * 关闭连麦
     */
    fun onLmClose(): String {
        // This mirrors onLmOpen: lmOpenState becomes false only on success.
        val state = barrageState.onLmClosed()

        if (state.state) {
            lmOpenState = false
            return "关闭连麦成功"
        }
        return "关闭连麦失败"
    }

    fun addItem(userId: Long, userName: String, userThumb: String, desc: String) {
        // incrementAndGet gives each item a unique, increasing id starting at 1, even when addItem
        // is called from callbacks and the UI at the same time.
        val current = messId.incrementAndGet()
        val item = BarrageMessItem(
            messId = current,
            userId = userId,
            userName = userName,
            userThumb = userThumb,
            desc = desc,
        )
        // 消息过多时丢弃最早的一半
        if (messList.size > 1000) {
            // This runs only when the list already holds more than 1000 items. For example, at
            // 1001 items indices 0 to 499 are removed, leaving 501, and the new item makes 502.
            messList.removeRange(0, 500)
        }
        messList.add(item)
    }
}
