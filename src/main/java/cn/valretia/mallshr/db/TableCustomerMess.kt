package cn.valretia.mallshr.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is left at 0 so Room assigns it on insert; messId is a separate field and is not declared
 * unique here.
 */
@Entity(tableName = "customer_message")
data class TableCustomerMess(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val messId: Long, // 消息id
    val fromUid: Long, // 来源用户id
    val toUid: Long, // 去向用户id
    val messType: Int, // 消息类型
    val textData: String?, // 文字内容
    val imageUrl: String?, // 图片链接
    val goodsId: Long, // 商品id
    val goodsName: String?, // 商品名称
    val goodsThumb: String?, // 商品图片
    val goodsPrice: Long, // 商品价格
    val timeAdd: Long, // 添加时间
)
