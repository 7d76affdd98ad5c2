package cn.valretia.mallshr.plugsdk.im

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

//多个"我方"目标顾客的相关对方信息
@Entity(
    tableName = "TalkPeer",
    indices = [Index("peerId", unique = false)]
)
/**
 * peerId is indexed but not unique, so rows may repeat a peer; Room assigns id when it is 0.
 */
data class TableImCustomerPeer(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val peerId: Long,
    val userId: Long,
    val peerName: String,
    val peerThumb: String,
    val desc: String,
    val existNoRead: Boolean,
    val timeAdd: Long,
    val saveState: Boolean,

    ) {
}
