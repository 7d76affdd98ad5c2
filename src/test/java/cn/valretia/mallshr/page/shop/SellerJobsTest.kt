/*
 * Runs the seller's work through page view models: entering the seller centre or being sent to
 * apply, applying for a shop, adding goods with a SKU, taking goods off the shelf, editing shop
 * categories, shipping an order, agreeing to or rejecting a refund, withdrawing income, and
 * setting up a live room. SellerKit.start runs before every test and logOut empties both tokens
 * after it, so each test begins with no tokens set. Launched work is awaited by calling finish on
 * its job, and state loaded in the background is polled with settle. Several tests then read the
 * server's copy back through the Net clients.
 */
package cn.valretia.mallshr.page.shop

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.card.CompCardDataStatus
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.http.NetLive
import cn.valretia.mallshr.http.NetOrder
import cn.valretia.mallshr.page.shop.SellerKit.finish
import cn.valretia.mallshr.page.shop.SellerKit.settle
import cn.valretia.mallshr.page.shop.manage.CompIndexManageVm
import cn.valretia.mallshr.page.shop.order.CompIndexOrderVm
import cn.valretia.mallshr.page.shop.order.sendOrderThenClose
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.im.ImServer
import top.talrania.ndklib.mutim.MutImSet
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The seller's jobs through the pages' view models, against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
class SellerJobsTest {
    @Before
    fun seed() = SellerKit.start()

    /** The tokens are the app's globals: none is left for the tests that follow. */
    @After
    fun logOut() {
        AppConfig.token = ""
        AppConfig.tokenShop = ""
    }

    @Test
    fun shopOwnerEntersTheSellerCentre() {
        // Only the user token is set here; onStatus is left to fill the shop token, as the last
        // assertion checks.
        AppConfig.token = SellerKit.login(SellerKit.SHOP_MOBILE)
        val vm = ScreenLoginVm()
        var entered = false
        // onStatus returns the job it launched, and finish is called on that job before the
        // callback flag is read.
        vm.onStatus { entered = true }.finish()
        assertTrue(entered)
        assertEquals("SUCCESS", vm.shopStatus)
        assertTrue(AppConfig.tokenShop.isNotEmpty())
    }

    @Test
    fun userWithoutShopIsSentToApply() {
        AppConfig.token = SellerKit.login("13800000055")
        val vm = ScreenLoginVm()
        vm.onStatus { }.finish()
        assertEquals("NOTAPPLY", vm.shopStatus)
        // This relies on logOut having emptied the shop token after any earlier test that set it.
        assertEquals("", AppConfig.tokenShop)
    }

    @Test
    fun applicationOpensAShopOnReview() {
        AppConfig.token = SellerKit.login("13800000055")
        val vm = PageApplyIndexVm()
        vm.typeId = 3
        vm.idCard = DatumApply.IdCard(name = "张三", number = "110101199001011234", imgFrontUrl = "orc/front.jpg", imgBackUrl = "orc/back.jpg")
        vm.bank = DatumApply.Bank(accountName = "张三", accountNumber = "6222000011112222")
        vm.store = DatumApply.Store(shopName = "张三小店", mobile = "13800000055")
        // A passing check is reported through the toast value "sub" rather than a return value.
        // The goods test reads "sub" the same way, and the shipping test reads "send".
        vm.viewModelScope.launch { vm.onCheck() }.finish()
        assertEquals("sub", vm.toastStateNew.value)
        vm.onSub().finish()
        assertEquals("审核中", vm.reasonDataTitle)
        val login = ScreenLoginVm()
        login.onStatus { }.finish()
        // A fresh ScreenLoginVm already gets SUCCESS, so the shop can be entered straight after
        // applying, even though the page title still shows the review text.
        assertEquals("SUCCESS", login.shopStatus)
    }

    @Test
    fun goodsWithASkuIsAdded() {
        SellerKit.enterShop()
        val vm = ScreenGoodsAddVm()
        vm.mediaState.onShowUrl(listOf(DataMedia.Media("image", "image/seed/tee.jpg")))
        vm.base.goodsName = "条纹衬衫"
        vm.viewModelScope.launch { vm.appCateState.onShow() }.finish()
        vm.appCateState.onContent(0)
        // Choosing the first entry at two category levels gives the category path whose id is
        // asserted as "1-11" further down.
        vm.appCateState.onContent(0)
        vm.onAppCateSub()
        vm.skuState.attrState.onShow("颜色")
        vm.viewModelScope.launch { vm.skuState.onHeadSub() }.finish()
        // The price is in cents: 12900 becomes the base price "129.00" asserted next. The stock of
        // 6 comes back from the server as goodsStock.
        vm.skuState.onSkuSub(DatumGoods.SkuListItem(0, "蓝色", 12900, 6, skuNameList = listOf(DatumGoods.SkuNameItem(1, "蓝色", 1))), -1)
        vm.onSkuSub()
        assertEquals("129.00", vm.base.goodsPrice)
        vm.viewModelScope.launch { vm.onCheck() }.finish()
        assertEquals("sub", vm.toastStateNew.value)
        vm.attrState.list.add(DatumGoods.AttrFormItem("面料", "纯棉"))
        vm.onAttrSub()
        vm.onSub().finish()
        // Going on to add another goods starts with none of this one's parameters.
        vm.onClear()
        assertTrue(vm.attr.isEmpty())
        val info = runBlocking { NetGoods.instance().onGoodsInfo(SellerKit.goodsId("条纹衬衫").toInt()) }.data
        assertEquals("1-11", info.cate.cateId)
        assertEquals(listOf("蓝色"), info.skuList.map { it.skuName })
        assertEquals(6, info.base.goodsStock)
    }

    @Test
    fun goodsIsTakenOffTheShelf() {
        SellerKit.enterShop()
        val vm = ScreenGoodsIndexVm()
        vm.onRefresh()
        settle { vm.pageDataList.isNotEmpty() }
        // If the jacket is not on the first loaded page, indexOfFirst gives -1 and the lookups
        // below throw.
        val index = vm.pageDataList.indexOfFirst { it.goodsName == "防风夹克" }
        vm.subDataIndex = index
        vm.subDataGoodsId = vm.pageDataList[index].goodsId
        vm.onStatus("F").finish()
        assertEquals("F", vm.pageDataList[index].goodsStatusNew)
        val off = runBlocking { NetGoods.instance().onGoodsList(pageCurrent = 1, status = "F") }.list
        assertEquals(listOf("防风夹克"), off.map { it.goodsName })
    }

    @Test
    fun shopCategoriesAreAddedRenamedAndDeleted() {
        SellerKit.enterShop()
        val vm = ScreenGoodsCateVm()
        vm.onList().finish()
        assertEquals(listOf("上衣", "外套"), vm.pageDataList.map { it.cateName })
        vm.editState.onShow()
        vm.editState.name = "裤子"
        vm.viewModelScope.launch { vm.editState.onSub { vm.pageDataList.add(it) } }.finish()
        assertFalse(vm.editState.show)
        val added = vm.pageDataList.last()
        // 2 is the new category's position after the two seeded ones; the delete below uses the
        // same index.
        vm.editState.onShow(added.cateName, added.cateId, 2)
        vm.editState.name = "上衣"
        vm.viewModelScope.launch { vm.editState.onSub { } }.finish()
        assertTrue("a name already taken keeps the form open", vm.editState.show)
        vm.delId = added.cateId
        vm.delIndex = 2
        vm.onDel().finish()
        vm.onList().finish()
        assertEquals(listOf("上衣", "外套"), vm.pageDataList.map { it.cateName })
    }

    @Test
    fun orderIsShipped() {
        SellerKit.enterShop()
        val orderId = SellerKit.paidOrder("防风夹克")
        val vm = CompIndexOrderVm()
        vm.onRefresh()
        settle { vm.pageDataList.isNotEmpty() }
        val index = vm.pageDataList.indexOfFirst { it.orderId == orderId }
        vm.sendState.onShow(index, orderId)
        vm.sendState.name = "顺丰"
        vm.sendState.bill = "SF1001"
        vm.viewModelScope.launch { vm.sendState.onCheck() }.finish()
        assertEquals("send", vm.sendState.toastStateNew.value)
        // sendOrderThenClose is given onSend for the row saved by onShow. That row's state name
        // therefore changes along with the server's order status checked below.
        vm.viewModelScope.launch { vm.sendState.sendOrderThenClose { vm.onSend(vm.sendState.pageIndex) } }.finish()
        assertFalse(vm.sendState.show)
        assertEquals("已发货", vm.pageDataList[index].stateNameNew)
        val info = runBlocking { NetOrder.instance().onOrderInfo(orderId) }.data
        assertEquals("SENDCOMPLETE", info.base.orderStatus)
    }

    @Test
    fun refundIsAgreed() {
        SellerKit.enterShop()
        val orderId = SellerKit.refundAsked()
        val vm = ScreenOrderRefundVm()
        vm.onInit(orderId)
        settle { vm.base.refundId.isNotEmpty() }
        assertTrue(vm.state.agreeStateNew)
        vm.onAgree().finish()
        assertEquals("退款中", vm.state.stateNameNew)
        // The page's state name and the server's status differ here: the server already records
        // the order as REFUNDED.
        assertEquals("REFUNDED", runBlocking { NetOrder.instance().onOrderInfo(orderId) }.data.base.orderStatus)
    }

    @Test
    fun refundIsRejectedWithAReason() {
        SellerKit.enterShop()
        val orderId = SellerKit.refundAsked()
        val vm = ScreenOrderRefundVm()
        vm.onInit(orderId)
        settle { vm.base.refundId.isNotEmpty() }
        // The edit sheet, opened in its reject mode, holds the reason that onReject sends.
        vm.editState.onShow("reject")
        vm.editState.form.desc = "商品已使用"
        vm.onReject().finish()
        assertEquals("拒绝退货", vm.state.stateNameNew)
        vm.onRefresh()
        // shopList is filled by the reload, and its single entry is the seller's reason just sent.
        settle { vm.shopList.isNotEmpty() }
        assertEquals("商品已使用", vm.shopList.single().desc)
    }

    @Test
    fun moneyIsSeenAndWithdrawn() {
        SellerKit.enterShop()
        SellerKit.paidOrder("防风夹克")
        // The seller home shows the day's orders from its first opening.
        val home = CompIndexManageVm()
        home.onInit()
        settle { home.dateNowNub > 0 }
        val vm = ScreenFeeIndexVm()
        vm.onRefresh()
        settle { vm.appFee > 0 && vm.pageDataList.isNotEmpty() }
        runBlocking { vm.infoState.onShow(vm.pageDataList.first().financeId) }
        assertTrue("a tapped record opens", vm.infoState.show)
        val fee = vm.appFee
        // Let F be the app balance read just before this call. onAppOut leaves appFee at 0, and
        // the next refresh shows walletFee equal to F. onWalletOut then takes the wallet to 0 as
        // well.
        vm.onAppOut().finish()
        assertEquals(0L, vm.appFee)
        vm.onRefresh()
        settle { vm.walletFee == fee }
        vm.onWalletOut().finish()
        assertEquals(0L, vm.walletFee)
        vm.onRefresh()
        settle { vm.pageDataList.size == 4 }
        assertEquals(0L, vm.appFee + vm.walletFee)
    }

    @Test
    fun liveCoverIsSetAndTheLiveStartsUpToTheRefusedPush() {
        SellerKit.enterShop()
        val context: Context = ApplicationProvider.getApplicationContext()
        // The IM layer is set up and started before the live page loads its info.
        MutImSet.onInit(context, 1)
        ImServer.start()
        val vm = ScreenLiveIndexVm()
        vm.onLiveInfo(context)
        settle { vm.cardState == CompCardDataStatus.Success }
        vm.viewModelScope.launch { vm.setState.onShow(vm.liveBase.liveId, vm.liveBase.liveThumb, vm.liveBase.liveDesc, context) }.finish()
        val cover = File(context.cacheDir, "cover.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        vm.setState.onUp(context, DataMedia.LocalItem("cover", 1, Uri.fromFile(cover), mediaType = DataMedia.Type.Image))
        settle { vm.setState.upData.upstate == CoreUpState.Success }
        vm.setState.desc = "春装上新"
        vm.viewModelScope.launch {
            vm.setState.onSub {
                vm.liveBase.liveDesc = vm.setState.desc
                vm.liveBase.liveThumb = vm.setState.upData.imgUrl
            }
        }.finish()
        val live = runBlocking { NetLive.instance().onLiveInfo() }.data
        assertEquals(vm.setState.upData.imgUrl, live.liveThumb)
        assertEquals("春装上新", live.liveDesc)
        val shown = CopyOnWriteArrayList<String>()
        // The observer records the toast text on every snapshot write, so a toast that is replaced
        // before settle polls is still caught. The list is thread-safe because those writes may
        // come from other threads.
        val watch = Snapshot.registerGlobalWriteObserver { shown += vm.cardToastState.desc }
        vm.onLivePreview(true).finish()
        val shopToken = AppConfig.tokenShop
        // With the shop token emptied, the push does not start and the status stays Wait. The
        // token is restored before the second attempt.
        AppConfig.tokenShop = ""
        vm.onPushStart().finish()
        assertEquals(LiveStartStatus.Wait, vm.liveStartStatue)
        AppConfig.tokenShop = shopToken
        vm.onPushStart().finish()
        assertEquals(LiveStartStatus.Ing, vm.liveStartStatue)
        // The push is then expected to be refused over the licence; the app config served here
        // gives an empty licence URL and key.
        settle { shown.any { "licence" in it } }
        // The write observer is registered globally, so it is removed before the test ends.
        watch.dispose()
        vm.onLiveEnd().finish()
    }
}
