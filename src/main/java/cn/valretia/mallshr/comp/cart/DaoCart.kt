package cn.valretia.mallshr.comp.cart

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import cn.valretia.mallshr.dataset.DataCart

import kotlinx.coroutines.flow.Flow

@Dao
interface DaoCart {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addItem(item: TableCart)

    @Query("DELETE FROM cart_table WHERE sku_id = :skuId AND goods_id = :goodsId")
    suspend fun delSku(goodsId: Long, skuId: Long): Int

    @Query("UPDATE cart_table SET buy_nub = :buyNub  WHERE sku_id = :skuId AND goods_id = :goodsId")
    suspend fun updateSku(goodsId: Long, skuId: Long, buyNub: Int): Int

    /*查找某个商品的数量*/
    @Query("SELECT buy_nub FROM cart_table WHERE sku_id = :skuId AND goods_id = :goodsId" )
    fun skuCartNub( goodsId: Long, skuId: Long): Flow<Int>

    /**
     * Counts distinct goods_id values, not rows or quantities: two SKUs of one goods count as 1.
     */
    @Query("SELECT COUNT(nub) FROM (SELECT COUNT(*) AS nub FROM cart_table GROUP BY goods_id)")
    fun getCartNub(): Flow<Int>

    @Query("DELETE FROM cart_table")
    suspend fun delAll(): Int

    @Query("SELECT * FROM cart_table")
    suspend fun getListAll(): List<DataCart.Item>

    /*判断指定的商品是否已经存在*/
    @Query("SELECT 1 FROM cart_table WHERE sku_id = :skuId AND goods_id = :goodsId" )
    fun skuIsExist( goodsId: Long, skuId: Long): Boolean
}
