/*
 * Holds one customer chat message: its id, sender, type, text or image content, goods details and
 * send time.
 */
package top.talrania.ndklib.mutim

data class CustomerMessItem(
    val messId: Long, //消息ID
    val fromUid: Long, //来源用户ID
    val messType: Int,
    val textData: String = "", //图文：文字
    val imageUrl: String = "", //图文：图片
    val goodsId: Long = 0,
    val goodsName: String = "",
    val goodsThumb: String,
    val goodsPrice: Long = 0,
    val timeAdd: Long, //发送时间
)
