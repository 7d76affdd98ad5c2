/*
 * Wraps the Room cart DAO. Once onInit binds the DAO, reads and writes pass straight through to
 * it. Before that, each call returns a zero count or an empty list, or does nothing at all, so
 * callers never touch an unset lateinit.
 */
package cn.valretia.mallshr.comp.cart

import android.content.Context

import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.room.ImRoom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** 处理购物车同步业务 */
class CartState {

    lateinit var daoCart: DaoCart
    private var isInit = false

    /** 当前需要购买的商品 */
    var buyItem: DataCart.Item? = null

    var buyAddress: DataUser.AddressItem? = null

    fun onInit(context: Context) {
        daoCart = ImRoom.getDatabase(context).daoCart()
        isInit = true
    }

    /**
     * Before onInit this emits a single 0. Afterwards it gives the live buy_nub for this goods/sku
     * pair.
     */
    fun onSkuCount(goodsId: Long, skuId: Long): Flow<Int> {
        return if (!isInit) {
            flowOf(0)
        } else {
            daoCart.skuCartNub(goodsId, skuId)
        }
    }

    /**
     * Inserts a row when the pair is absent, otherwise overwrites its buy_nub. For example,
     * calling with 3 and then 5 leaves one row holding 5.
     */
    suspend fun onUpdate(goodsId: Long, skuId: Long, buyNub: Int) {
        if (!isInit) return
        if (!daoCart.skuIsExist(goodsId, skuId)) {
            daoCart.addItem(TableCart(goodsId = goodsId, skuId = skuId, buyNub = buyNub))
            println("====dddd=$buyNub")
            return
        }
        daoCart.updateSku(goodsId, skuId, buyNub)
        println("=====$buyNub")
    }

    suspend fun getAll(): List<DataCart.Item> {
        if (!isInit) return listOf()
        val list = daoCart.getListAll()
        println("=======$list")
        return list
    }

    suspend fun onDel(goodsId: Long, skuId: Long) {
        if (!isInit) return
        daoCart.delSku(goodsId, skuId)
    }

    /**
     * buyItem is cleared even when onInit has not run.
     */
    suspend fun onClear() {
        buyItem = null
        if (!isInit) return
        daoCart.delAll()
    }
}
