/*
 * Models for a live-streaming room: its base settings, room info, list rows, chat messages and the
 * product card shown over the stream. Every type except GoodsInfo is a plain value type with no
 * behavior. Outgoing chat messages each fix their action in an act field whose default names it.
 * Incoming chat messages use a single wide shape, MessResItem, for whatever act arrives. GoodsInfo
 * is the one mutable holder, backed by Compose state so the UI follows its changes.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * DataLive holds no state of its own and only groups the nested types under one name.
 */
class DataLive {

    data class Base(
        val sysKey: Int = 0, //系统通道类型
        var liveId: Long = 0, //直播ID
        val userId: Long = 0, //主播ID
        var liveThumb: String = "",
        var sysThumb: String = "",
        var sysName: String = "",
        var liveDesc: String = "",
        var lmState: Boolean = false,
        var horState: Boolean = true,//是否是横屏
        var liveState: Boolean = false, //直播状态
        var loveState: Boolean = false, //点赞状态
        var playUrl: String = "",
        var pusherLevel: Int = 1
    )

    /**
     * Each property is Compose snapshot state, so a composable that reads it recomposes when it
     * changes; one instance is meant to be updated in place rather than copied.
     */
    class GoodsInfo {
        var show by mutableStateOf(false)
        var goodsId by mutableIntStateOf(0)
        var goodsName by mutableStateOf("")
        var goodsThumb by mutableStateOf("")
        var goodsPrice by mutableIntStateOf(0)
        var goodsUnit by mutableStateOf("")

        /**
         * Writes the product fields first and sets show to true last; within this class only
         * onInit sets show, and nothing here sets it back to false.
         */
        fun onInit(id: Int, name: String, thumb: String, price: Int, unit: String) {
            goodsId = id
            goodsName = name
            goodsThumb = thumb
            goodsPrice = price
            goodsUnit = unit
            show = true
        }
    }

    /*
    直播间信息
     */
    data class Info(
        var liveId: Int = 0,  //直播间id
        val loveNub: Int = 0, //点赞数
        val liveUsersCount: Int = 0,  //在线人数
        val liveState: Boolean = false,  //直播状态
        val sysKey: Int = 0,  //直播系统通道
        val sysName: String = "",  //直播系统通道名称
        val sysThumb: String = "",  //直播系统通道图标
        val liveDirection: Int = 0,  //直播间直播方向
    )

    /*
    直播间列表item
     */
    data class LiveItem(
        val itemKey: String,  //item_key标识
        val liveState: Boolean = false,  //直播状态
        val liveId: Int = 0,  //直播间id
        val liveStateName: String = "",  //直播间状态名称
        val sysKey: Int = 0,  //直播系统通道
        val sysName: String = "",  //直播系统通道名称
        val sysThumb: String = "",  //直播系统通道图标
        val liveDesc: String = "",  //直播描述
        val liveThumb: String = "",  //直播封面
        val liveUsersCount: Int = 0,  //在线人数
    )

    /**
     * 当前的直播状态
     */
    enum class LiveStatus {
        Not, No, Ing
    }

    /*
    mess消息
     */
    data class MessItem(
        val userId: Int = 0,
        val userName: String = "",
        val content: String = "",
    )

    /**
     * Every field has a default, so one shape can carry any act, with the fields that act does not
     * use left at their defaults; lineNub defaults to -1 rather than 0, and errorMsg to a
     * non-empty text.
     */
    data class MessResItem(
        val errorCode: Int = 0,  //错误码
        val errorMsg: String = "未知错误",  //错误信息
        val act: String = "",  //自定义操作
        val desc: String = "",  //描述
        val lineNub: Int = -1,  //线路编号
        val loveNub: Int = 0,  //点赞总数
        val userId: Int = 0,  //用户id
        val userName: String = "",  //用户昵称
        val userThumb: String = "",  //用户头像
        val userClientId: String = "",  //用户标识
        val lmNub: Int = 0,  //连麦总数
        val userPushUrl: String = "",  //客户推流地址
        val userPlayUrl: String = "",  //客户拉流地址
        val goodsId: Int = 0,  //商品id
        val goodsName: String = "",  //商品名称
        val goodsUnit: String = "",  //商品单位
        val goodsThumb: String = "",  //商品主图
        val goodsPrice: Int = 0,  //商品价格
    )

    /**
     * The act default names the action, so callers pass only the payload; userId is a Long here
     * while liveId is an Int.
     */
    data class MessSendUserLogin(
        val act: String = "onUserLogin",
        val userId: Long,
        val liveId: Int,
        val userName: String,
        val userThumb: String,
    )  //进入直播间

    data class MessSendUserCollect(
        val act: String = "onUserCollect",
    )  //收藏

    data class MessSendUserLove(
        val act: String = "onUserLove",
    )


    data class MessSendText(
        val act: String = "onMess",
        val desc: String,
    )//文字


    data class MessSendUserLmApply(
        val act: String = "onUserLmApply"
    )

    data class MessSendUserLmCancel(
        val act: String = "onUserLmCancel"
    )


    data class MessSendUserLmStart(
        val act: String = "onUserLmStart"
    )

    data class MessSendUserLmEnd(
        val act: String = "onUserLmEnd"
    )

    /**
     * Unlike the other act-only messages below login, this one also carries the room's liveId.
     */
    data class MessSendUserVisitor(
        val act: String = "onUserVisitor", val liveId: Int,
    )

    enum class ScreenMode {
        Hor, HorFull, Ver
    } //画面模式：横屏、横屏全屏、竖屏

}
