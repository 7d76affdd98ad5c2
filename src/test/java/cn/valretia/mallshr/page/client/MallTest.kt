/*
 * Covers the buyer's mall flows against ApiServer: category browsing, keyword search, search
 * histories, SKU choice, cart pricing, and checkout with payment polling. Each test logs in with
 * its own mobile number, so cart lines, addresses and orders belong to that test alone. The
 * CartState field is initialised with the Robolectric application context, and each test clears it
 * before adding lines. The view models load asynchronously, so every assertion on a loaded list
 * follows a waitFor on that list.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.page.client.mall.PackCartBuyState
import cn.valretia.mallshr.page.client.mall.PackMallSearchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class MallTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * onInit runs once, with the context, before any onClear, onUpdate or getAll call on this
     * cart.
     */
    private val cart = CartState().apply { onInit(context) }

    /** The goods the list page finds for a keyword. */
    private fun search(keyword: String): PageMallListVm {
        val vm = PageMallListVm()
        vm.onInit(0, keyword)
        waitFor { vm.pageDataList.isNotEmpty() }
        return vm
    }

    @Test
    fun browseCategoriesAndSearchGoods() {
        login("13900000601")
        val cate = PageMallCateVm()
        cate.onList()
        waitFor { cate.childList.isNotEmpty() }
        // The first main category is selected on load, so childList already holds its children
        // before any onCate call.
        assertEquals(listOf("服饰", "食品"), cate.mainList.map { it.cateName })
        assertEquals(listOf("T恤", "外套"), cate.childList.map { it.cateName })
        // onCate switches childList at once, which is why no wait comes before the next assertion.
        cate.onCate(1)
        assertEquals(listOf("水果", "零食"), cate.childList.map { it.cateName })

        // A picked category opens the list with its name and id (ToolNav.toMallList).
        val list = PageMallListVm()
        list.onInit(11, "T恤")
        waitFor { list.pageDataList.isNotEmpty() }
        assertEquals(listOf("纯棉短袖T恤"), list.pageDataList.map { it.goodsName })
        // onSearch replaces the list rather than adding to it, so the wait compares the whole
        // list.
        list.onSearch("坚果")
        waitFor { list.pageDataList.map { it.goodsName } == listOf("坚果礼盒") }
        // A category whose name no goods name holds: 食品/水果.
        val fruit = PageMallListVm()
        // The goods found here does not hold the keyword in its name, so it is matched by the
        // category id 21 alone.
        fruit.onInit(21, "水果")
        waitFor { fruit.pageDataList.map { it.goodsName } == listOf("赣南脐橙 5斤装") }
    }

    @Test
    fun searchHistoriesKeepEachKeywordNewestFirst() = runBlocking {
        val mall = PackMallSearchState()
        mall.onAddKw(context, "坚果")
        mall.onAddKw(context, "脐橙")
        // A repeated keyword moves to the front rather than being stored twice: after 坚果, 脐橙, 坚果
        // the history reads [坚果, 脐橙].
        mall.onAddKw(context, "坚果")
        // The history is read through a fresh instance, so the check covers what was persisted
        // through the context, not the in-memory list.
        assertEquals(listOf("坚果", "脐橙"), PackMallSearchState().apply { onInit(context) }.list)
        val live = PageLiveSearchVm()
        live.onAddKw(context, "鲜果")
        assertEquals(listOf("鲜果"), PageLiveSearchVm().apply { onInit(context) }.historyList)
        // onClear empties the stored history as well, checked again through a new instance.
        live.onClear(context)
        assertTrue(PageLiveSearchVm().apply { onInit(context) }.historyList.isEmpty())
    }

    @Test
    fun goodsDetailChooseASkuAndPutItInTheCart() {
        login("13900000602")
        val goodsId = search("纯棉短袖T恤").pageDataList.single().goodsId
        val vm = PageMallGoodsInfoVm()
        vm.onInit(goodsId.toInt())
        waitFor { vm.goodsDataSkuList.isNotEmpty() }
        assertEquals("纯棉短袖T恤", vm.goodsDataBase.goodsName)

        val sku = vm.skuState
        // The sheet receives the goods' base, head and SKU list, and skuCheck stays false until
        // every attribute has a value.
        sku.onShow(vm.goodsDataBase, vm.goodsDataSkuHead, vm.goodsDataSkuList)
        assertFalse(sku.skuCheck)
        sku.onAttr(0, 1, false) // 黑色: only L comes in black, so M is out
        assertFalse(3 in sku.optionalAttrListData)
        sku.onAttr(1, 1, false) // L
        // With both attributes picked, the matching SKU's id 3 and price 6900 become available.
        assertTrue(sku.skuCheck)
        assertEquals(3, sku.skuDataSkuId)
        assertEquals(6900L, sku.skuDataPrice)

        // What the sheet's cart button does on the goods page.
        runBlocking(Dispatchers.IO) {
            cart.onClear()
            cart.onUpdate(sku.skuDataGoodsId.toLong(), sku.skuDataSkuId.toLong(), sku.skuDataBuyNub)
            // onUpdate takes (goodsId, skuId, count), while DataCart.Item holds (count, goodsId,
            // skuId): one piece of SKU 3.
            assertEquals(listOf(DataCart.Item(1, goodsId, 3)), cart.getAll())
        }
    }

    @Test
    fun cartPricesByShopAndDropsALine() {
        login("13900000603")
        val tee = search("纯棉短袖T恤").pageDataList.single().goodsId
        val orange = search("脐橙").pageDataList.single().goodsId
        runBlocking(Dispatchers.IO) {
            cart.onClear()
            cart.onUpdate(tee, 3, 1)
            // Two pieces of the orange goods, with SKU id 0.
            cart.onUpdate(orange, 0, 2)
        }
        val vm = PageCartIndexVm()
        vm.onInit("com", cart)
        waitFor { vm.shopDataList.size == 2 }
        // With every line checked, the fee is 6900 for the tee plus 2 × 3990 for the oranges,
        // 14880.
        assertEquals(6900L + 2 * 3990L, vm.count.fee)
        val fruit = vm.shopDataList.indexOfFirst { it.sysName == "鲜果园" }
        // Unchecking the fruit shop leaves only the tee's 6900 in the fee.
        vm.onShopCheck(fruit)
        assertEquals(6900L, vm.count.fee)

        vm.onGoodsMin(fruit, 0)
        // After onGoodsMin on the fruit shop's first line, onGoodsDel removes that line from the
        // view model and from the stored cart, so one shop and one goods id remain.
        vm.onGoodsDel(cart)
        waitFor { vm.shopDataList.size == 1 }
        assertEquals(listOf(tee), runBlocking(Dispatchers.IO) { cart.getAll() }.map { it.goodsId })
    }

    @Test
    fun placeAnOrderThatStaysUnpaidUntilThePaymentArrives() {
        login("13900000604")
        val orange = search("脐橙").pageDataList.single().goodsId
        runBlocking {
            HttpUser.instance().onAddressAdd(DataUser.AddressForm(userName = "张三", userMobile = "13900000604", addressInfo = "幸福路1号"))
            // The address list in "buy" mode hands the chosen address to the cart.
            cart.buyAddress = HttpUser.instance().onAddressList("buy").list.single()
        }
        val state = PackCartBuyState()
        state.onShow(listOf(DataCart.Item(1, orange, 0)))
        runBlocking { state.initShow(cart) }
        // One box at 3990.
        assertEquals(3990L, state.count.fee)
        // Checking out again with another count settles the new items, not the first ones.
        state.onShow(listOf(DataCart.Item(2, orange, 0)))
        runBlocking { state.initShow(cart) }
        // Two boxes: 2 × 3990 = 7980.
        assertEquals(7980L, state.count.fee)
        // The last two arguments are the success and failure callbacks; a failure is rethrown as
        // an AssertionError, so the test fails with its message.
        runBlocking { state.order.onSub(state.buyDataList, state.address.id, {}, { throw AssertionError(it) }) }
        assertTrue(state.order.orderId.isNotEmpty())

        // WeChat is picked, but there is no WeChat app here to pay with.
        state.payState.payType = DataCom.PayType.WeChat
        var paid = false
        // onPay and then onPayQuery run in order in one coroutine; with no payment recorded, the
        // job ends without the callback setting paid.
        val job = MainScope().launch {
            state.onPay(context)
            state.onPayQuery { paid = true }
        }
        waitFor { job.isCompleted }
        assertFalse(paid)
        // Once ApiServer records the payment, a fresh query calls the callback.
        ApiServer.markPaid(state.order.orderId)
        MainScope().launch { state.onPayQuery { paid = true } }
        waitFor { paid }
    }
}
