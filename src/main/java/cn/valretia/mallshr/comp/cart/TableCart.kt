package cn.valretia.mallshr.comp.cart

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per goods/SKU pair; id 0 lets Room assign the key on insert.
 */
@Entity(tableName = "shr_cart", indices = [Index("goods_id"), Index("sku_id")])
data class TableCart(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "goods_id") val goodsId: Long,
    @ColumnInfo(name = "sku_id") val skuId: Long,
    @ColumnInfo(name = "buy_nub") val buyNub: Int
)
