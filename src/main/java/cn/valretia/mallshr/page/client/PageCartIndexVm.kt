/*
 * Holds the state of the cart page. onInit gathers either every cart entry or the single buy-now
 * entry, onInfo sends them to HttpCart.getBuyCart, and onAdd loads the returned shops into
 * shopDataList, which the UI observes. Check toggles at goods, shop and page level all end in
 * onCalcCount, which recomputes fee, quantity and weight from checked goods only. Deleting takes
 * two steps: onGoodsMin stores the indices and opens a confirm dialog tagged delGoods, then
 * onGoodsDel removes the item at those stored indices and tells CartState.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.http.HttpCart
import cn.valretia.mallshr.page.client.mall.PackCartBuyState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PageCartIndexVm: ViewModel() {
    /**
     * Saved by onGoodsMin and read by onGoodsDel after confirmation; any change to shopDataList in
     * between shifts which item they point at.
     */
    private var delShopIndex: Int = 0
    private var delGoodsIndex: Int = 0

    val toastStateNew = CoreToastStateNew()
    val buyState = PackCartBuyState()
    val count = PageCartIndexCount()
    val shopDataList = mutableStateListOf<DataCart.ShopItem>()

    /**
     * Starts true so the page shows loading until onAdd or onInfo sets it false; listNo marks the
     * empty-cart state.
     */
    var httpLoading by mutableStateOf(true)
    var listNo by mutableStateOf(false)


    /**
     * Runs on Dispatchers.IO. Type "buy" takes only cartState.buyItem and stops with a toast if it
     * is null; any other type takes every cart entry.
     */
    fun onInit(type: String, cartState: CartState) = viewModelScope.launch(Dispatchers.IO) {
        val list = mutableListOf<DataCart.Item>()
        if ( type != "buy" ) {
            list.addAll(cartState.getAll())
        } else {
            val item = cartState.buyItem
            if ( item == null ) {
                toastStateNew.onToastShow("没有商品")
                return@launch
            }
            list.add(item)
        }
        onInfo(list.toList())
    }

    /**
     * An empty shop list from the server shows the empty state and leaves any earlier list in
     * place.
     */
    private fun onAdd(list: List<DataCart.ShopItem>) {
        if ( list.isNotEmpty() ) {
            httpLoading = false
            // Cleared first: the page runs onInit again each time it comes back (from the address
            // list, say), and the list must not repeat its shops.
            shopDataList.clear()
            shopDataList.addAll( list )
            onCalcCount()
        } else {
            httpLoading = false
            listNo = true
        }
    }

    /**
     * The page list and totals are emptied first, then cartState.onClear runs in the same
     * coroutine.
     */
    fun onClear( cartState: CartState  ) = viewModelScope.launch {
        shopDataList.clear()
        count.onClear()
        listNo = true

        cartState.onClear()
    }
    private fun onInfo(list: List<DataCart.Item>) = viewModelScope.launch {
        if ( list.isEmpty() ) {
            httpLoading = false
            listNo = true
        }

        // Only errorCode 200 passes item.shop to onAdd; any other code, or any exception, shows
        // the empty state.
        try {
            val item = HttpCart.instance().getBuyCart(DataCart.CartForm(list))
            if (item.errorCode == 200) {
                onAdd(item.shop)
            }else{
                httpLoading = false
                listNo = true
            }
        } catch (e: Exception) {
            httpLoading = false
            listNo = true
        }



    }

    /**
     * Totals are recomputed only for a checked goods, since onCalcCount counts checked goods only.
     */
    fun onGoodsValue(index: Int, goodsIndex: Int, value: Int){
        shopDataList[index].goods[goodsIndex].buyNubNew = value

        if (shopDataList[index].goods[goodsIndex].checkState){
            onCalcCount()
        }
    }

    fun onGoodsMin(index: Int, goodsIndex: Int) {
        delShopIndex = index
        delGoodsIndex = goodsIndex
        toastStateNew.onConfirmShow("确认删除", "将从购物车中移除该商品", "确认", "delGoods")
    }

    /**
     * After the flip, onShopAll makes the shop flag true exactly when all its goods are checked.
     */
    fun onGoodsCheck(index: Int, goodsIndex: Int) {
        shopDataList[index].goods[goodsIndex].checkState = !shopDataList[index].goods[goodsIndex].checkState

        onShopAll(index)
        onCalcCount()
    }

    /**
     * Sets every goods of the shop to the opposite of the shop's current flag. For example, a
     * checked shop with one unchecked goods becomes fully unchecked.
     */
    fun onShopCheck(index: Int) {
        val bool = shopDataList[index].checkState
        var list = shopDataList[index].goods
        if (!bool) {
            list = list.map { it.checkState = true; it }
            shopDataList[index].goods = list
            shopDataList[index].checkState = true
        } else {
            list = list.map { it.checkState = false; it }
            shopDataList[index].goods = list
            shopDataList[index].checkState = false
        }
        onCalcCount()
    }

    /**
     * Uses count.checkState, set by onCalcCount, as the page-wide flag. Clearing and re-adding the
     * same shops makes the state list report a change after their fields were set in place.
     */
    fun onAllCheck() {
        if (!count.checkState) {
            var list = shopDataList.map {
                var listA = it.goods
                listA = listA.map { item -> item.checkState = true; item }
                it.goods = listA
                it.checkState = true
                it
            }
            shopDataList.clear()
            shopDataList.addAll(list)
            count.checkState = true
            onCalcCount()
        } else {
            var list = shopDataList.map {
                var listA = it.goods
                listA = listA.map { item -> item.checkState = false; item }
                it.goods = listA
                it.checkState = false
                it
            }
            shopDataList.clear()
            shopDataList.addAll(list)
            count.checkState = false
            onCalcCount()
        }

    }

    private fun onShopAll(index: Int) {
        shopDataList[index].checkState = shopDataList[index].goods.all { it.checkState }
    }

    /**
     * Sums over checked goods only: fee adds nub times price, nub adds nub, weight adds nub times
     * weight. Goods priced 250 bought 2 and priced 100 bought 1 give fee 600 and nub 3. checkState
     * ends true only when no goods is unchecked, so an empty list also counts as all checked.
     */
    private fun onCalcCount(){
        val list = mutableListOf<DataCart.CountItem>()
        val uncheckedList = mutableListOf<Int>()
        shopDataList.forEach { shop ->
            val goodsList = shop.goods
            goodsList.forEachIndexed {goodsIndex, it ->
                if (goodsList[goodsIndex].checkState) {
                    list.add(DataCart.CountItem(it.goodsPrice, it.totalWeight, it.buyNubNew))
                }else{
                    // Only the size of this list is read, so the value added does not matter.
                    uncheckedList.add(1)
                }
            }
        }
        var fee = 0L
        list.forEach {
            fee += it.nub * it.price
        }
        count.fee = fee

        var nub = 0
        list.forEach {
            nub += it.nub
        }
        count.nub = nub

        var weight = 0
        list.forEach {
            weight += it.nub * it.weight
        }
        count.weight = weight

        count.checkState = uncheckedList.size < 1
    }

    /**
     * Closes the confirm dialog, then removes the goods at the indices stored by onGoodsMin. If an
     * index is out of range the ids stay 0, and cartState.onDel is still called with them.
     */
    fun onGoodsDel( cartState: CartState  ) = viewModelScope.launch(Dispatchers.IO) {
        toastStateNew.show = false
        var delGoodsId = 0L
        var delSkuId = 0L

        shopDataList.getOrNull(delShopIndex)?.let { shopItem ->
            // A shop holding a single goods item is removed as a whole
            if ( shopItem.goods.size < 2 ) {
                shopItem.goods.getOrNull( delGoodsIndex )?.let {
                    delGoodsId = it.goodsId
                    delSkuId = it.skuId
                }
                shopDataList.removeAt( delShopIndex )
                onCalcCount()
            }else {
                // The goods list is copied and the shop replaced by a copy, so the state list
                // receives a new element.
                val goodsList = shopItem.goods.toMutableList()
                goodsList.getOrNull( delGoodsIndex )?.let {
                    delGoodsId = it.goodsId
                    delSkuId = it.skuId

                    goodsList.removeAt( delGoodsIndex )
                    val item = shopDataList[delShopIndex].copy(goods = goodsList.toList())
                    shopDataList[delShopIndex] = item

                    onCalcCount()
                }
            }

        }

        cartState.onDel( delGoodsId, delSkuId )
    }

    /**
     * Builds purchase items from checked goods, using buyNubNew as the quantity. With none checked
     * a toast shows and buyState.onShow is not called.
     */
    fun onBuyShow() {
        val list = mutableListOf<DataCart.Item>()
        shopDataList.forEach {
            val listA = it.goods
            listA.forEach {  itemA ->
                if (itemA.checkState) {
                    val item = DataCart.Item(itemA.buyNubNew, itemA.goodsId, itemA.skuId)
                    list.add(item)
                }
            }
        }
        if (list.isEmpty()) {
            viewModelScope.launch {
                toastStateNew.onToastShow("没有选中商品")
            }
        } else {
            viewModelScope.launch {
                buyState.onShow(list)
            }
        }
    }


}
