/*
 * Room access to shr_cart, where rows are addressed by the goods_id and sku_id pair. The counts
 * are Flows that re-emit when the table changes. The deletes, the update and the full list are
 * suspend calls.
 */
package cn.valretia.mallshr.comp.cart

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cn.valretia.mallshr.dataset.DataCart

import kotlinx.coroutines.flow.Flow

@Dao
interface DaoCart {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addItem(item: TableCart)

    /**
     * Returns the number of rows deleted.
     */
    @Query("DELETE FROM shr_cart WHERE goods_id = :goodsId AND sku_id=:skuId")
    suspend fun delSku(goodsId: Long, skuId: Long): Int

    /**
     * Returns the number of rows updated, which is 0 when the pair is absent.
     */
    @Query("UPDATE shr_cart SET buy_nub = :buyNub WHERE goods_id =:goodsId AND sku_id=:skuId")
    suspend fun updateSku(goodsId: Long, skuId: Long, buyNub: Int): Int

    /*查找某个商品的数量*/
    @Query("SELECT buy_nub FROM shr_cart WHERE goods_id =:goodsId AND sku_id=:skuId")
    fun skuCartNub( goodsId: Long, skuId: Long): Flow<Int>

    /**
     * Sum of buy_nub over all rows: the number of pieces in the cart.
     */
    @get:Query("SELECT SUM(buy_nub) FROM shr_cart")
    val cartNub: Flow<Int>

    @Query("DELETE FROM shr_cart")
    suspend fun delAll(): Int

    /**
     * The aliases rename the columns to goodsId, skuId and buyNub for the result type. Ordering by
     * id DESC lists the newest inserts first.
     */
    @Query("SELECT goods_id AS goodsId,sku_id AS skuId,buy_nub AS buyNub FROM shr_cart ORDER BY id DESC")
    suspend fun getListAll(): List<DataCart.Item>

    /*判断指定的商品是否已经存在*/
    @Query("SELECT EXISTS(SELECT goods_id FROM shr_cart WHERE goods_id=:goodsId AND sku_id=:skuId)")
    fun skuIsExist( goodsId: Long, skuId: Long): Boolean
}
