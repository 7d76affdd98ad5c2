/*
 * Drives CoreMediaChooseNewState's selection without a media query: pageList is filled by hand,
 * then onSelect toggles items by index.
 */
package cn.valretia.mallshr.corecomp.meidaChoose

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.dataset.DataMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreMediaChooseNewStateTest {
    private fun item(id: Long) =
        DataMedia.LocalItem(itemKey = "image_$id", id = id, mediaUri = Uri.parse("content://media/$id"), mediaType = DataMedia.Type.Image)

    @Test
    fun selectionStopsAtTheLimitAndANewShowStartsAfresh() {
        val state = CoreMediaChooseNewState(ApplicationProvider.getApplicationContext())
        state.pageList.addAll((1L..3L).map { item(it) })
        // selectNub 2 caps the selection at two. The third onSelect is ignored, leaving its check
        // false and the count at 2.
        state.onShow(DataMedia.ChooseType.Image, selectNub = 2)
        (0..2).forEach { state.onSelect(it) }
        assertEquals(listOf(true, true, false), state.pageList.map { it.check })
        assertEquals(2, state.selectDataCurrentNub)
        // Unchecking frees a slot for another item
        state.onSelect(0)
        state.onSelect(2)
        assertEquals(listOf(false, true, true), state.pageList.map { it.check })
        // A show without selectNub clears every check and the current count, and the total falls
        // back to 1.
        state.onShow(DataMedia.ChooseType.Image)
        assertEquals(listOf(false, false, false), state.pageList.map { it.check })
        assertEquals(0, state.selectDataCurrentNub)
        assertEquals(1, state.selectDataTotalNub)
    }
}
