package cn.valretia.mallshr.plugsdk.im

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * 消息记录
 */
@Dao
interface DaoMess {
    /**
     * 获取当前用户db的消息id最大值
     */
    @Query("select max(messId) from im_customer_mess")
    suspend fun userMaxMessId(): Long

    /**
     * 会话消息初始化页数据
     */
    @Query(
        "select * from im_customer_mess where userId = :userId and " +
                "peerId = :peerId order by createTime desc limit :pagNub"
    )
    /**
     * Returns the newest pagNub messages of this conversation, newest first.
     */
    suspend fun sessionMessListInit(userId: Long, peerId: Long, pagNub: Int): List<TableImCustomerMess>

    /**
     * 会话消息分页数据
     */
    @Query(
        "select * from im_customer_mess where userId = :userId and " +
                "messId < :maxMessId and peerId = :peerId order by createTime desc limit :pagNub"
    )
    /**
     * Next older page: only rows with messId below maxMessId are returned, so pass the smallest
     * messId already loaded to continue the list.
     */
    suspend fun sessionMessList(
        userId: Long,
        peerId: Long,
        maxMessId: Long,
        pagNub: Int
    ): List<TableImCustomerMess>

    /**
     * 批量插入消息
     */
    @Insert
    suspend fun addAll(items: List<TableImCustomerMess>)

    /**
     * 插入消息
     */
    @Insert
    suspend fun addItem(item: TableImCustomerMess)
}
