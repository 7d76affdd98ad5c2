/*
 * Composes the seller pages under Robolectric. The category sheet is stepped through against the
 * local API server. The apply page's filled markers are driven straight from its view model. The
 * seller login page is run inside a small NavHost to check where it leads and what back does.
 * rules supplies the compose rule and settle, chain is the rule JUnit applies, and logOut clears
 * both tokens after every test.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.material3.Text
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import cn.valretia.mallshr.comp.ComposeTestRule
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.page.shop.goods.PackGoodsCateApp
import cn.valretia.mallshr.page.shop.goods.PackGoodsCateAppState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The seller's pages composed: the category sheet, the apply page and the seller centre's gate. */
@RunWith(RobolectricTestRunner::class)
class SellerPagesTest {
    private val rules = ComposeTestRule()

    @get:Rule
    val chain = rules.chain

    @After
    fun logOut() {
        AppConfig.token = ""
        AppConfig.tokenShop = ""
    }

    /**
     * Waits through rules.settle until at least one node carries the text.
     */
    private fun shows(text: String) = rules.settle { rules.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun thePlatformCategorySheetListsLevelByLevel() {
        SellerKit.start()
        val state = PackGoodsCateAppState()
        var confirmed = 0
        rules.compose.setContent { PackGoodsCateApp(state) { confirmed++ } }
        // onShow is launched only after setContent, so the sheet is already composed when the
        // first level of categories arrives.
        MainScope().launch { state.onShow() }
        shows("服饰")
        // A click on a first-level category brings in its children; shows then waits for one of
        // them.
        rules.compose.onNodeWithText("食品").performClick()
        shows("水果")
        rules.compose.onNodeWithText("水果").performClick()
        rules.compose.onNodeWithText("确认").performClick()
        // Confirming calls the callback exactly once.
        assertEquals(1, confirmed)
        // pageDataHead holds the chosen path, top level first.
        assertEquals(listOf("食品", "水果"), state.pageDataHead.map { it.cateName })
    }

    @Test
    fun theApplyPageMarksOnlyFilledPartsAsFilled() {
        val vm = PageApplyIndexVm()
        vm.idCard = DatumApply.IdCard(imgFrontUrl = "orc/front.jpg")
        rules.compose.setContent { PageShopApply(rememberNavController(), vm) }
        // An IdCard with only its front image already counts as filled, so exactly one marker is
        // shown.
        rules.compose.onAllNodesWithText("已填写").assertCountEquals(1)
        vm.store = DatumApply.Store(shopName = "张三小店")
        // The count rises from 1 to 2 without setting the content again, so the page reads these
        // view-model fields as observed state.
        rules.compose.onAllNodesWithText("已填写").assertCountEquals(2)
    }

    @Test
    fun backFromTheSellerHomeLeavesTheSellerSide() {
        SellerKit.start()
        // Only the user token is set; start left tokenShop empty, so PageShopLogin must get into
        // the seller home by itself.
        AppConfig.token = SellerKit.login(SellerKit.SHOP_MOBILE)
        lateinit var nav: NavHostController
        rules.compose.setContent {
            nav = rememberNavController()
            // The client index and the seller home are plain texts, so only the login page's own
            // navigation is under test.
            NavHost(nav, Root.PageClientIndex.route) {
                composable(Root.PageClientIndex.route) { Text("user") }
                composable(Root.PageShopLogin.route) { PageShopLogin(nav) }
                composable(Root.PageShopIndex.route) { Text("seller home") }
            }
        }
        rules.compose.runOnIdle { nav.navigate(Root.PageShopLogin.route) }
        // Waits until the login page has moved on to the seller home without any click.
        rules.settle { nav.currentDestination?.route == Root.PageShopIndex.route }
        rules.compose.runOnIdle { nav.popBackStack() }
        rules.compose.waitForIdle()
        // Back from the seller home must land on the client index, so the login page must no
        // longer be on the back stack once it has moved on.
        assertEquals(Root.PageClientIndex.route, nav.currentDestination?.route)
    }
}
