package cn.valretia.mallshr.dataset

/**
 * Holds the live-room data types as nested classes; it has no state of its own.
 */
class DatumLive {

    /**
     * 直播间的基础信息
     * @property liveId 直播间ID
     * @property sysName 直播间名称
     * @property sysThumb 直播间缩略图
     * @property liveThumb 预设的直播间封面
     * @property lmState 是否是连麦直播间(false直播间，true连麦直播间)
     * @property liveDesc 直播间简介信息
     * @property pushBaseUrl 连麦推流和拉流地址
     * @property pusherLevel 主播房间权限
     * */
    data class Base(
        val liveId: Int = 0,
        val sysName: String = "",
        val sysThumb: String = "",
        val liveThumb: String = "",
        val lmState: Boolean = false,
        val liveDesc: String = "",
        var pushBaseUrl: String = "",
        var pusherLevel: Int = 1
    )

    /**
     * Declaration order follows a request's progress from Not to Wait to Ing, so reordering
     * changes each ordinal.
     */
    enum class LmStatus{
        Not,    //可发起连麦
        Wait,   //连麦等待中
        Ing    //正在连麦
    }

    /**
     *  用户请求连麦的列表
     * */
    data class UserLmItem(
        val clientId: String = "",
        val userId: Int = 0,
        val userName: String = "",
        val userThumb: String = ""
    )

    /**
     * 商品的基本信息
     * @property itemKey 唯一值
     * @property goodsId 商品ID
     * @property goodsStock 商品总库存
     * @property marketPrice 市场价格
     * @property goodsPrice 商品销售价格
     * @property goodsUnit 商品单位
     * @property goodsWeight 商品重量
     * @property skuState 是否是多规格商品
     * @property skuList 多规格商品的具体信息
     * @property videoState 商品视频是否发送成功
     * @property goodsName 商品名称
     * @property goodsThumb 商品缩略图
     * @property goodsLowest 最低购买商品的数量
     * */
    data class GoodsItem(
        val itemKey: String,
        val goodsId: Long = 0,
        val goodsStock: Int = 0,
        val marketPrice: Long = 0,
        val goodsPrice: Long = 0,
        val goodsUnit: String = "",
        val goodsWeight: Int = 0,
        val skuState: Boolean = false,
        val skuList: List<GoodsSkuItem> = listOf(),
        val videoState: Boolean = false,
        val goodsName: String = "",
        val goodsThumb: String = "",
        val goodsLowest: Int = 1
    )
    /**
     * 多规格商品的具体信息
     * @property skuId SKU id
     * @property skuName SKU name
     * @property skuPrice SKU price
     * @property skuStock SKU stock
     * @property marketPrice SKU market price
     * */
    data class GoodsSkuItem(
        val skuId: Int = 0,
        val skuName: String = "",
        val skuPrice: Long = 0,
        val skuStock: Int = 0,
        val marketPrice: Long = 0
    )

    /**
     * No defaults: liveId, thumb and desc must all be supplied.
     */
    data class SetForm(
        val liveId: Int,
        val thumb: String,
        val desc: String
    )

    data class MessItem(
        val userId: Int = 0,
        val userName: String = "",
        val content: String = ""
    )

    /**
     * Every field has a default, so one class can cover all reply kinds, and a reply that lacks a
     * field keeps the default. errorMsg falls back to a generic message.
     */
    data class MessResItem(
        val errorCode: Int = 0,
        val errorMsg: String = "未知错误",
        val act: String = "",
        val desc: String = "",
        val lineNub: Int = 0,
        val loveNub: Int = 0,    //用户被赋予的点赞数量
        val userId: Int = 0,
        val userName: String = "",
        val userThumb: String = "",
        val userClientId: String = "",
        val lmNub: Int = 0,    //连麦请求的数量
        val lmUserList: List<UserLmItem> = listOf(),    //连麦请求的用户列表
        val goodsId: Int = 0,
        val goodsName: String = "",
        val goodsUnit: String = "",
        val goodsThumb: String = "",
        val goodsPrice: Int = 0
    )

    /**
     * Each outgoing message fixes its act by default, so callers set only the payload. Overriding
     * act would change the message kind.
     */
    data class MessSendAdminLiveEnd(
        val act: String = "onAdminLiveEnd"    //用作辨别
    )

    data class MessSendAdminLmList(
        val act: String = "onAdminLmList"
    )

    /**
     * The target user is named by client id, not userId.
     */
    data class MessSendAdminLmCancel(
        val act: String = "onAdminLmCancel",
        val userClientId: String
    )

    /**
     * The push and play URLs are both required, so an agreement cannot be sent without them.
     */
    data class MessSendAdminLmAgree(
        val act: String = "onAdminLmAgree",
        val userClientId: String,
        val userPushUrl: String,
        val userPlayUrl: String
    )

    data class MessSendAdminLmEnd(
        val act: String = "onAdminLmEnd",
        val userClientId: String
    )

    data class MessSendAdminLogin(
        val act: String = "onAdminLogin",
        val liveId: Int,
        val userName: String,
        val userThumb: String,
        val loveNub: Int
    )

    data class MessSendText(
        val act: String = "onMess",
        val desc: String
    )

    /**
     * goodsId and goodsPrice are Long, as in GoodsItem, so its values pass without narrowing.
     */
    data class MessSendGoods(
        val act: String = "onAdminGoods",
        val goodsId: Long,
        val goodsName: String,
        val goodsThumb: String,
        val goodsUnit: String,
        val goodsPrice: Long
    )

}
