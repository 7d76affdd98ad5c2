/*
 * Exercises CompPageLoad against a PageState the test sets by hand, counting how often the
 * footer's callbacks fire.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.valretia.mallshr.comp.ComposeTestRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompPageLoadTest {
    private val rules = ComposeTestRule()
    private val rule = rules.compose

    @get:Rule
    val chain = rules.chain

    @Test
    fun footerAsksForTheNextPageOnceAndStopsAtTheEnd() {
        // A list already past its first page and not loading, which makes the footer request the
        // next page when first composed.
        val page = PageState().apply { isStart = false; loading = false }
        var loads = 0
        rule.setContent { CompPageLoad(page, onLoading = { loads++ }, onRefresh = {}) }
        rule.waitForIdle()
        // Composition triggered exactly one onLoading, not one per recomposition.
        assertEquals(1, loads)
        page.onPageEnd()
        rule.onNodeWithText("没有更多了").assertExists()
        // After onPageEnd the footer shows 没有更多了 and the count stays at 1, so reaching the end
        // stops further requests.
        assertEquals(1, loads)
    }

    @Test
    fun emptyFirstPageRetriesOnTapAndLoginWins() {
        // Unlike the first test, only loading is cleared here, and the footer then offers the
        // 无记录,点击刷新 retry.
        val page = PageState().apply { loading = false }
        var refreshes = 0
        var logins = 0
        rule.setContent { CompPageLoad(page, onLoading = {}, onRefresh = { refreshes++ }, onLogin = { logins++ }) }
        rule.onNodeWithText("无记录,点击刷新").performClick()
        assertEquals(1, refreshes)
        // With login set, the footer shows the login prompt even though loading is true, and a tap
        // there calls onLogin once.
        page.login = true
        page.loading = true
        rule.onNodeWithText("未登陆,点击登陆").performClick()
        assertEquals(1, logins)
    }
}
