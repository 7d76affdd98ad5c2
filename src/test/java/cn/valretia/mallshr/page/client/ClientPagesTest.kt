/*
 * Composes single buyer pages or parts of them with hand-made state, and checks what taps call and
 * which texts follow the state. The refund test first prepares a shop and an order through
 * SellerKit.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import cn.valretia.mallshr.comp.ComposeTestRule
import cn.valretia.mallshr.comp.shop.CompShopBase
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.page.client.live.comp.CompLiveInfoShop
import cn.valretia.mallshr.page.client.mall.PackGoodsNav
import cn.valretia.mallshr.page.shop.SellerKit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The buyer's pages composed: what a tap on them does and what they read. */
@RunWith(RobolectricTestRunner::class)
class ClientPagesTest {
    private val rules = ComposeTestRule()

    @get:Rule
    val chain = rules.chain

    @After
    fun logOut() {
        // Clearing both tokens after each test keeps a login made here from carrying into the next
        // test in the same process.
        AppConfig.token = ""
        AppConfig.tokenShop = ""
    }

    @Test
    fun theGoodsPageBarOpensCustomerService() {
        var opened = false
        rules.compose.setContent { PackGoodsNav(onBuy = {}, onCustomer = { opened = true }, onShop = {}) }
        rules.compose.onNodeWithText("客服").performClick()
        assertTrue(opened)
    }

    @Test
    fun followButtonsReadTheFollowState() {
        val live = ClientLiveBase()
        // Held in mutableStateOf so that a plain assignment later recomposes CompShopBase with the
        // new followed value.
        var followed by mutableStateOf(false)
        rules.compose.setContent {
            Column {
                CompShopBase("鲜果园", "", followed = followed)
                CompLiveInfoShop(live, 0, 0, false, {}, {}, {})
            }
        }
        // Both follow buttons, one from each component, start as 关注, and none shows 已关注.
        rules.compose.onAllNodesWithText("关注").assertCountEquals(2)
        rules.compose.onAllNodesWithText("已关注").assertCountEquals(0)
        // CompShopBase follows its followed argument while CompLiveInfoShop reads live.loveState,
        // so both must change before two buttons read 已关注.
        followed = true
        live.loveState = true
        rules.compose.onAllNodesWithText("已关注").assertCountEquals(2)
    }

    @Test
    fun aRefundRequestIsWithdrawn() {
        SellerKit.start()
        SellerKit.enterShop()
        val orderId = SellerKit.refundAsked()
        // The page then runs with SellerKit.buyer as the token, on the order whose refund was
        // asked.
        AppConfig.token = SellerKit.buyer
        val vm = PageOrderRefundVm()
        rules.compose.setContent { PageClientUserOrderRefund(rememberNavController(), orderId, vm) }
        // Waits until the view model reports cancelStateNew true before tapping 取消.
        rules.settle { vm.state.cancelStateNew }
        rules.compose.onNodeWithText("取消").performClick()
        // 取消 opens a confirmation and 确认 sends the cancel; settle then waits for stateNameNew to
        // read 已取消.
        rules.compose.onNodeWithText("确认").performClick()
        rules.settle { vm.state.stateNameNew == "已取消" }
    }
}
