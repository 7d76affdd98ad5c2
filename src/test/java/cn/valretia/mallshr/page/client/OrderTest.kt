/*
 * Covers the buyer's order pages: the status tabs of the order list, cancelling, order detail with
 * payment polling, and the address form. placeOrder builds an order through the HTTP clients, not
 * through any page. It adds an address, finds the orange goods by search, prices two boxes,
 * submits them and reads the new order's id back from the first page of the order list. Each test
 * uses its own mobile number, so it sees exactly one order or address of its own.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.dataset.HttpOrder
import cn.valretia.mallshr.http.HttpCart
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.http.HttpUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Logs in and places an order for two boxes of oranges the way checkout does; returns the shop order's id. */
    private fun placeOrder(mobile: String): String = runBlocking {
        login(mobile)
        HttpUser.instance().onAddressAdd(DataUser.AddressForm(0, "张三", mobile, "江西省", "赣州市", "章贡区", "", "红旗大道1号"))
        val addressId = HttpUser.instance().onAddressList("buy").list.single().addressId
        val goodsId = HttpGoods.instance().mallGoodsList(page = 1, search = "脐橙").list.single().goodsId
        val lines = listOf(DataCart.Item(2, goodsId, 0))
        // The cart is priced before it is bought: 2 × 3990 = 7980, and onBuyAdd must answer
        // errorCode 200.
        assertEquals(7980L, HttpCart.instance().getBuyCart(DataCart.CartForm(lines)).totalFee)
        assertEquals(200, HttpCart.instance().onBuyAdd(DataCart.BuyForm(lines, addressId)).errorCode)
        // single() requires exactly one order on this user's first page.
        HttpOrder.instance().onOrderList(pageCurrent = 1).list.single().orderId
    }

    @Test
    fun myOrdersListThePlacedOrderAndCancelOne() {
        placeOrder("13900000701")
        val vm = PageOrderIndexVm()
        vm.onInit("ALL")
        waitFor { vm.pageDataList.isNotEmpty() }
        // A status tab with no orders shows none of the last tab's cards.
        vm.onInit("SENDWAIT")
        // The wait for an empty list fails if the ALL tab's card were kept after the switch.
        waitFor { vm.pageDataList.isEmpty() }
        vm.onInit("ALL")
        waitFor { vm.pageDataList.isNotEmpty() }
        val order = vm.pageDataList.single()
        assertEquals(7980L, order.totalFee)
        // A newly placed, unpaid order can be cancelled.
        assertTrue(order.cancelStateNew)
        // onCancel acts on the card at cancelDataIndex, so the index is set first.
        vm.cancelDataIndex = 0
        vm.onCancel()
        // The card updates in place, so the reference taken before cancelling shows the new state.
        waitFor { order.stateNameNew == "已取消" }
        assertFalse(order.cancelStateNew)
        // The server holds it cancelled too: a second cancel is refused.
        vm.onCancel()
        waitFor { vm.toastStateNew.title == "当前订单不能取消" }
    }

    @Test
    fun orderDetailShowsGoodsAndIsPaidOnlyOnceThePaymentIsMade() {
        val orderId = placeOrder("13900000702")
        val vm = PageOrderInfoVm()
        vm.onInit(orderId)
        // Success is set only after the detail has loaded, so base, goods and state can be read
        // after this.
        waitFor { vm.cardInfoStatus == CompCardDataStatus.Success }
        assertEquals(orderId, vm.base.orderId)
        assertEquals("赣南脐橙 5斤装", vm.goods.single().goodsName)
        assertEquals(2, vm.goods.single().buyNub)
        assertTrue(vm.state.payStateNew)
        // Paying by WeChat: nothing is installed under Robolectric, so the order stays unpaid...
        vm.payState.payType = DataCom.PayType.WeChat
        vm.onPay(context)
        vm.onPayQuery {}
        var turns = 0
        // This wait passes on its 21st poll; it only lets time go by, so a pay query that wrongly
        // reported payment would be caught below.
        waitFor { ++turns > 20 }
        assertTrue(vm.state.payStateNew)
        // ...until the payment is made; the pay query on return then shows it paid.
        ApiServer.markPaid(orderId)
        vm.onPayQuery {}
        // The same view model, queried again after markPaid, must turn payStateNew off.
        waitFor { !vm.state.payStateNew }
        assertEquals("已支付", vm.state.stateNameNew)
    }

    @Test
    fun addAndDeleteAnAddress() {
        login("13900000703")
        val vm = PageUserAddressVm()
        vm.onInit()
        // A new user has no address, so the card settles on No.
        waitFor { vm.cardState == CompCardDataStatus.No }
        val form = vm.addState
        form.onShow()
        form.formDataUserName = "李四"
        form.formDataUserMobile = "13900000703"
        form.formDataAddressInfo = "人民路8号"
        form.regionState.onShow(context)
        // The first entry is picked three times; onRegionSub then sets regionDataName, which the
        // expected full address uses below.
        repeat(3) { form.regionState.onContent(0) }
        form.onRegionSub()
        runBlocking { form.onCheck() }
        // onCheck shows that the form passed by setting the toast value to "sub".
        assertEquals("sub", form.toastStateNew.value)
        // onSub's callback reloads the list, which the next wait depends on.
        runBlocking { form.onSub { vm.onList() } }
        waitFor { vm.pageDataList.isNotEmpty() }
        val item = vm.pageDataList.single()
        assertEquals("李四", item.userName)
        // addressFull is the region name followed directly by the street line.
        assertEquals(form.regionDataName + "人民路8号", item.addressFull)
        vm.delDataIndex = 0
        vm.delDataAddressId = item.addressId
        // onDel reads both delDataIndex and delDataAddressId, so both are set before the call.
        vm.onDel()
        waitFor { vm.pageDataList.isEmpty() }
        // The deleted id must be gone from the server's list too, not only from the page.
        assertFalse(runBlocking { HttpUser.instance().onAddressList("com").list }.any { it.addressId == item.addressId })
    }
}
