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
     * First page: at most 20 rows where either uid matches, sorted by fromUid, then toUid, then id
     * descending.
     */
    @Query("select * from customer_message where (fromUid=:userUid or toUid=:peerUid) order by fromUid,toUid,id desc limit 20")
    suspend fun getListInit(userUid: Long, peerUid: Long): List<TableCustomerMess>

    /**
     * Next page: same filter and order, limited to rows with id below messId.
     */
    @Query("select * from customer_message where (fromUid=:userUid or toUid=:peerUid) and id<:messId order by fromUid,toUid,id desc limit 20")
    suspend fun getList(userUid: Long, peerUid: Long, messId: Long): List<TableCustomerMess>
}
