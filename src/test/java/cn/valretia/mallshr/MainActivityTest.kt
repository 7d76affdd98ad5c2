/*
 * Walks the client index's bottom tabs in order, checks each by a text it shows, then follows the
 * 商家中心 entry to the shop login route.
 */
package cn.valretia.mallshr

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import cn.valretia.mallshr.nav.Root
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches by substring and waits up to 10 s, so the text may sit inside a longer label and may
     * appear only after loading.
     */
    private fun shows(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startsAgreesAndEachTabOfTheClientIndexShows() {
        val nav = AppHost.startToIndex(rule)
        shows("直播")
        rule.onNodeWithText("圈子").performClick()
        shows("全部")
        rule.onNodeWithText("回流").performClick()
        shows("纯棉短袖T恤")
        rule.onNodeWithText("我的").performClick()
        shows("我的订单")
        // The entry may lie below the visible part of the 我的 tab, so it is scrolled into view
        // before the click.
        rule.onNodeWithText("商家中心").performScrollTo().performClick()
        rule.waitUntil(10_000) { nav.currentDestination?.route == Root.PageShopLogin.route }
        shows("未登录")
    }
}
