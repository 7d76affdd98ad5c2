/*
 * Checks both modes of CoreToastStateNew: a confirm dialog that passes its value to onValue when
 * tapped, and a toast that hides itself on a timer.
 */
package cn.valretia.mallshr.corecomp.toast

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.valretia.mallshr.comp.ComposeTestRule
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreToastStateNewTest {
    private val rules = ComposeTestRule()

    @get:Rule
    val chain = rules.chain

    @Test
    fun confirmHandsItsValueBackThenCloses() {
        val toast = CoreToastStateNew()
        var got = ""
        rules.compose.setContent { CoreToastNew(toast, onValue = { got = it }) }
        toast.onConfirmShow(title = "确认删除", btnName = "删除", value = "del")
        rules.compose.onNodeWithText("确认删除").assertExists()
        // The button is found by its btnName text, so the click hits the confirm action rather
        // than the title.
        rules.compose.onNodeWithText("删除").performClick()
        assertEquals("del", got)
        assertFalse(toast.show)
    }

    @Test
    fun toastHidesItselfAfterTwoAndAHalfSeconds() = runTest {
        val toast = CoreToastStateNew()
        // onToastShow suspends for the toast's lifetime, so it is launched, and runCurrent runs it
        // up to its delay.
        launch { toast.onToastShow(desc = "已保存") }
        runCurrent()
        assertTrue(toast.show)
        assertEquals(CoreToastType.Toast, toast.type)
        advanceTimeBy(2400)
        assertTrue(toast.show)
        // 2400 ms leaves the toast shown and 200 ms more, 2600 in all, hides it, so the hide lands
        // between 2.4 s and 2.6 s.
        advanceTimeBy(200)
        assertFalse(toast.show)
    }
}
