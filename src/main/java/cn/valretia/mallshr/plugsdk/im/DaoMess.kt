package cn.valretia.mallshr.plugsdk.im

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 消息记录
 */
@Dao
interface DaoMess {
    /**
     * 获取当前用户db的消息id最大值
     */
    @Query("SELECT mess_id FROM shr_customer_mess ORDER BY mess_id DESC LIMIT 1")
    suspend fun userMaxMessId(): Long?

    /**
     * 会话消息初始化页数据
     */
    @Query(
        "SELECT * FROM shr_customer_mess WHERE ((to_uid = :sessionId AND from_uid=:peerId) OR " +
                "(to_uid=:peerId AND from_uid=:sessionId)) ORDER BY mess_id DESC LIMIT :pageNub"
    )
    /**
     * Returns the newest pageNub messages of this conversation, newest first.
     */
    suspend fun sessionMessListInit(sessionId: Long, peerId: Long, pageNub: Int): List<TableImCustomerMess>

    /**
     * 会话消息分页数据
     */
    @Query(
        "SELECT * FROM shr_customer_mess WHERE ((to_uid = :sessionId AND from_uid=:peerId) OR " +
                "(to_uid=:peerId AND from_uid=:sessionId)) AND mess_id < :messId ORDER BY mess_id DESC LIMIT :pageNub"
    )
    /**
     * Next older page: only rows with messId below messId are returned, so pass the smallest
     * messId already loaded to continue the list.
     */
    suspend fun sessionMessList(
        sessionId: Long,
        peerId: Long,
        messId: Long,
        pageNub: Int
    ): List<TableImCustomerMess>

    /**
     * 批量插入消息
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addAll(items: List<TableImCustomerMess>)

    /**
     * 插入消息
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addItem(item: TableImCustomerMess)
}
