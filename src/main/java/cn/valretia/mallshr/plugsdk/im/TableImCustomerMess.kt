/*
 * Defines the Room entity for one stored customer chat message in table shr_customer_mess. It has
 * non-unique indexes on message id, sender, receiver and time for lookups and ordering.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "shr_customer_mess",
    indices = [Index("mess_id"), Index("from_uid"), Index("to_uid"), Index("time_add")]
)
/**
 * Passing id 0 lets Room generate the key on insert, so callers build rows without an id.
 */
data class TableImCustomerMess(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "mess_id") val messId: Long,
    @ColumnInfo(name = "from_uid") val fromUid: Long,
    @ColumnInfo(name = "to_uid") val toUid: Long,
    @ColumnInfo(name = "mess_type") val messType: Int,
    @ColumnInfo(name = "text_data") val textData: String,
    @ColumnInfo(name = "image_url") val imageUrl: String,
    @ColumnInfo(name = "goods_id") val goodsId: Long,
    @ColumnInfo(name = "goods_name") val goodsName: String,
    @ColumnInfo(name = "goods_thumb") val goodsThumb: String,
    @ColumnInfo(name = "goods_price") val goodsPrice: Long,
    @ColumnInfo(name = "time_add") val timeAdd: Long,
)
