package cn.valretia.mallshr.plugsdk.im

import com.google.gson.annotations.SerializedName

/**
 * 客服消息体
 * textData : text消息,data字段
 * goodsId 商品id
 */
data class CustomerMessItem(
    @SerializedName("data")
    val textData: String = "",
    //图片消息地址
    @SerializedName("url")
    val imageUrl: String = "",
    @SerializedName("goods_id")
    val goodsId: Long = 0L,
    @SerializedName("goods_name")
    val goodsName: String = "",
    @SerializedName("goods_thumb")
    val goodsThumb: String = "",
    @SerializedName("goods_price")
    val goodsPrice: Long = 0L,
)
