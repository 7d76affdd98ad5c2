/*
 * Room entity for table shr_customer_peer: each row ties a peer's name, thumbnail, description,
 * unread flag, add time and save flag to a user_id.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

//多个"我方"目标顾客的相关对方信息
@Entity(
    tableName = "shr_customer_peer",
    indices = [Index("peer_id", unique = false), Index("user_id")]
)
/**
 * The default id of 0 lets Room generate the key on insert; peer_id is not unique, so one peer may
 * repeat across rows.
 */
data class TableImCustomerPeer(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "peer_id") val peerId: Long,
    @ColumnInfo(name = "user_id") val userId: Long,
    @ColumnInfo(name = "peer_name") val peerName: String,
    @ColumnInfo(name = "peer_thumb") val peerThumb: String,
    @ColumnInfo(name = "mess_desc") val desc: String,
    @ColumnInfo(name = "exist_no_read") val existNoRead: Boolean,
    @ColumnInfo(name = "time_add") val timeAdd: Long,
    @ColumnInfo(name = "save_state") val saveState: Boolean,

    ) {
}
