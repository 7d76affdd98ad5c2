/*
 * Checks that built resources resolve under Robolectric and that CorePickRegionNewState walks its
 * region data level by level and back.
 */
package cn.valretia.mallshr

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.corecomp.pick.CorePickRegionNewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun builtResourcesLoad() {
        assertEquals("涨眼", context.getString(R.string.app_name))
        // 0xFF000000 is opaque black as an ARGB value; toInt turns the Long literal into the
        // negative Int that getColor returns.
        assertEquals(0xFF000000.toInt(), context.getColor(R.color.black))
        assertNotNull(context.getDrawable(R.drawable.icon_fill_cart))
    }

    @Test
    fun regionPickerReadsRegionFileAndWalksDown() {
        val state = CorePickRegionNewState()
        state.onShow(context)
        assertTrue(state.pageDataList.isNotEmpty())
        // pid 0 marks the top level, and after onShow only those entries are listed.
        assertTrue(state.pageDataList.all { it.pid == 0 })
        val province = state.pageDataList[0]
        state.onContent(0)
        assertTrue(state.pageDataList.all { it.pid == province.id })
        state.onContent(0)
        state.onContent(0)
        // Three picks from the top down leave three entries in pageDataHead, one per chosen level.
        assertEquals(3, state.pageDataHead.size)
        // onHead(0) returns to the first level. Picking there again replaces the whole head with
        // that single entry, as the listOf(second) check shows.
        state.onHead(0)
        val second = state.pageDataList[1]
        state.onContent(1)
        assertEquals(listOf(second), state.pageDataHead.toList())
    }
}
