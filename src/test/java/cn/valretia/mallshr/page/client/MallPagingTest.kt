/*
 * Adds twelve goods to the seller's shop through SellerKit, puts every goods the shop lists under
 * status "F" on sale as "T", then drives CompMallVm through a refresh and one next-page load. The
 * order of waits matters: the first load must settle at exactly AppConfig.pageComNub items before
 * onNextPage is called, and the second must append to that list. The combined goodsId list must
 * contain no repeats, and the end flag must be set. Both tokens are cleared at the end because
 * AppConfig holds them for the following tests.
 */
package cn.valretia.mallshr.page.client

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.page.client.index.comp.CompMallVm
import cn.valretia.mallshr.page.shop.SellerKit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mall tab with more goods than one page holds (its own class: the goods added stay in the stand-in). */
@RunWith(RobolectricTestRunner::class)
class MallPagingTest {
    @Test
    fun theMallTabPagesToTheLastGoodsShowingEachOnce() {
        SellerKit.start()
        SellerKit.enterShop()
        repeat(12) {
            SellerKit.call("shopGoods?act=GoodsAdd", AppConfig.tokenShop,
                """{"base":{"goodsName":"测试商品$it","goodsPrice":100},"media":[{"type":"image","imgUrl":"image/seed/tee.jpg"}],"cate":{"cateId":"2-22"}}""")
        }
        runBlocking {
            // The goods just added are found under status "F", so each one is switched to "T"
            // before the mall tab loads; pageCurrent = 0 is passed as it stands.
            NetGoods.instance().onGoodsList(pageCurrent = 0, status = "F").list.forEach { NetGoods.instance().onGoodsStatus(it.goodsId, "T") }
        }
        val vm = CompMallVm()
        vm.onRefresh()
        waitFor { !vm.pageState.loading }
        assertEquals(AppConfig.pageComNub, vm.pageDataList.size)
        vm.onNextPage()
        // A wait on loading alone could pass before the second page is appended, so the size must
        // also exceed one page.
        waitFor { vm.pageDataList.size > AppConfig.pageComNub && !vm.pageState.loading }
        val ids = vm.pageDataList.map { it.goodsId }
        assertEquals(ids.distinct(), ids)
        // At least twelve distinct ids across the two loads, with end set, means the second page
        // was the last one.
        assertTrue(ids.size >= 12 && vm.pageState.end)
        AppConfig.token = ""
        AppConfig.tokenShop = ""
    }
}
