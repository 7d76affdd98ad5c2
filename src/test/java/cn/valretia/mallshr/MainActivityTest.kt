package cn.valretia.mallshr

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startsAgreesAndEachTabOfTheClientIndexShows() {
        AppHost.startToIndex(rule)
        shows("直播")
        rule.onNodeWithText("圈子").performClick()
        shows("全部")
        rule.onNodeWithText("回流").performClick()
        shows("纯棉短袖T恤")
        rule.onNodeWithText("我的").performClick()
        shows("我的订单")
    }
}
