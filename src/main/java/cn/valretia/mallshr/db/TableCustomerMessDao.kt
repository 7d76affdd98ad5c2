package cn.valretia.mallshr.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TableCustomerMessDao {

    @Insert
    suspend fun addItem(item: TableCustomerMess)

    @Insert
    suspend fun addAll(items: List<TableCustomerMess>)

    /**
     * First page: at most 20 rows exchanged between userUid and peerUid in either direction, sorted by id
     * descending.
     */
    @Query("select * from customer_message where ((fromUid=:userUid and toUid=:peerUid) or (fromUid=:peerUid and toUid=:userUid)) order by id desc limit 20")
    suspend fun getListInit(userUid: Long, peerUid: Long): List<TableCustomerMess>

    /**
     * Next page: same filter and order, limited to rows with id below messId.
     */
    @Query("select * from customer_message where ((fromUid=:userUid and toUid=:peerUid) or (fromUid=:peerUid and toUid=:userUid)) and id<:messId order by id desc limit 20")
    suspend fun getList(userUid: Long, peerUid: Long, messId: Long): List<TableCustomerMess>
}
