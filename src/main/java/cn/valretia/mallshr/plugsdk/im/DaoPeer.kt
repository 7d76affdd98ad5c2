package cn.valretia.mallshr.plugsdk.im

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 会话列表
 */
@Dao
interface DaoPeer {
    /**
     * First page of a user's conversations, most recent last message first. This is not suspend,
     * so Room rejects it on the main thread unless main-thread queries are allowed.
     */
    @Query(
        "select * from im_customer_peer where userUId = :userId " +
                "order by lastMessCreateTime DESC limit :pageNub"
    )
    fun sessionListInit(userId: Long, pageNub: Int): List<TableImCustomerPeer>

    /**
     * Later pages: pass the lastMessCreateTime of the last row shown. The strict < skips any row
     * that has exactly that time.
     */
    @Query(
        "select * from im_customer_peer where userUId = :userId " +
                "and lastMessCreateTime < :timeAdd " +
                " order by lastMessCreateTime DESC limit :pageNub"
    )
    suspend fun sessionList(userId: Long, timeAdd: Long, pageNub: Int): List<TableImCustomerPeer>

    /** 查询会话对应的 peerId（无则返回 null，IO 由调用方线程决定） */
    @Query("select peerId from im_customer_peer where userUId = :userId and peerId = :peerId limit 1")
    fun sessionPeerIsExist(userId: Long, peerId: Long): Long?

    @Query("select * from im_customer_peer where userUId = :userUId and peerId = :peerId")
    suspend fun sessionPeerInfo(peerId: Long, userUId: Long): TableImCustomerPeer

    /**
     * Matches on peerId only and returns the number of rows changed.
     */
    @Query("update im_customer_peer set peerIsSave = 1 where peerId = :peerId")
    suspend fun updatePeerInfoNo(peerId: Long): Int

    @Query("update im_customer_peer set isRead = 1 where peerId = :peerId and userUId = :userId")
    suspend fun updateIsRead(peerId: Long, userId: Long): Int

    /**
     * REPLACE deletes a row that clashes on a key and inserts item, so every column takes item's
     * value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addItem(item: TableImCustomerPeer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(items: List<TableImCustomerPeer>)

    /**
     * Peers whose info is not saved yet (peerIsSave = 0), created before maxId, oldest createTime
     * first.
     */
    @Query(
        "select * from im_customer_peer where peerIsSave = 0 " +
                "and createTime < :maxId order by createTime limit :pageNub"
    )
    suspend fun listNoSaveList(maxId: Long, pageNub: Int): List<TableImCustomerPeer>

    @Query(
        "select * from im_customer_peer where peerIsSave = 0  " +
                "order by createTime limit :pageNub"
    )
    fun listNoSaveInit(pageNub: Int): List<TableImCustomerPeer>

    /**
     * Stores name and thumb and sets peerIsSave = 1, so the row drops out of the listNoSave
     * queries.
     */
    @Query(
        "update im_customer_peer set peerName = :peerName, peerThumb = :peerThumb, " +
                "peerIsSave = 1 where peerId = :peerId"
    )
    suspend fun updatePeerInfo(peerId: Long, peerName: String, peerThumb: String): Int
}
