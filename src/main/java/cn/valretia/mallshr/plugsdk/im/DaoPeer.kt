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
        "SELECT * FROM shr_customer_peer WHERE user_id = :sessionId " +
                "ORDER BY time_add DESC LIMIT :pageNub"
    )
    fun sessionListInit(sessionId: Long, pageNub: Int): List<TableImCustomerPeer>

    /**
     * Later pages: pass the timeAdd of the last row shown. The strict < skips any row
     * that has exactly that time.
     */
    @Query(
        "SELECT * FROM shr_customer_peer WHERE user_id = :sessionId " +
                "AND time_add < :timeAdd " +
                "ORDER BY time_add DESC LIMIT :pageNub"
    )
    suspend fun sessionList(sessionId: Long, timeAdd: Long, pageNub: Int): List<TableImCustomerPeer>

    /** 查询会话对应的 peerId（无则返回 null，IO 由调用方线程决定） */
    @Query("SELECT peer_id FROM shr_customer_peer WHERE user_id = :userId AND peer_id = :peerId LIMIT 1")
    fun sessionPeerIsExist(userId: Long, peerId: Long): Long?

    @Query("SELECT * FROM shr_customer_peer WHERE user_id = :sessionId AND peer_id = :peerId LIMIT 1")
    suspend fun sessionPeerInfo(peerId: Long, sessionId: Long): TableImCustomerPeer?

    /**
     * Matches on peerId only and returns the number of rows changed.
     */
    @Query("UPDATE shr_customer_peer SET save_state = 1 WHERE peer_id = :peerId")
    suspend fun updatePeerInfoNo(peerId: Long): Int

    @Query("UPDATE shr_customer_peer SET exist_no_read = 0 WHERE peer_id = :peerId AND user_id = :userId")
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
     * Peers whose info is not saved yet (save_state = 0), added before maxId, oldest time_add
     * first.
     */
    @Query(
        "SELECT * FROM shr_customer_peer WHERE save_state = 0 " +
                "AND time_add < :maxId ORDER BY time_add LIMIT :pageNub"
    )
    suspend fun listNoSaveList(maxId: Long, pageNub: Int): List<TableImCustomerPeer>

    @Query(
        "SELECT * FROM shr_customer_peer WHERE save_state = 0 " +
                "ORDER BY time_add LIMIT :pageNub"
    )
    fun listNoSaveInit(pageNub: Int): List<TableImCustomerPeer>

    /**
     * Stores name and thumb and sets save_state = 1, so the row drops out of the listNoSave
     * queries.
     */
    @Query(
        "UPDATE shr_customer_peer SET peer_name = :peerName, peer_thumb = :peerThumb, " +
                "save_state = 1 WHERE peer_id = :peerId"
    )
    suspend fun updatePeerInfo(peerId: Long, peerName: String, peerThumb: String): Int
}
