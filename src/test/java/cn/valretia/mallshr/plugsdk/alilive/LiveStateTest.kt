/*
 * Drives LiveState on Robolectric, with its listener recording every success, error and base
 * message as text of the form "kind code msg". The text order follows delivery, and load and
 * warning messages are dropped. The push test expects a licence refusal and no push success. The
 * play test expects the automatic-start report for the given URL. Reports are posted to the main
 * looper, so each test idles it before searching msgs.
 */
package cn.valretia.mallshr.plugsdk.alilive

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveStateTest {
    private val msgs = mutableListOf<String>()
    /**
     * LiveState is initialised with the application context as each test's instance is built, so
     * every test starts from a fresh state.
     */
    private val live = LiveState().apply {
        onInit(ApplicationProvider.getApplicationContext(), object : LiveListener {
            override fun loadEndMsg(type: Int, code: Int, msg: String) {}
            override fun loadMsg(type: Int, code: Int, msg: String) {}
            override fun warnMsg(type: Int, code: Int, msg: String) {}
            override fun successMsg(type: Int, code: Int, msg: String) { msgs += "ok $code $msg" }
            override fun errorMsg(type: Int, code: Int, msg: String) { msgs += "error $code $msg" }
            override fun baseMsg(type: Int, code: Int, msg: String) { msgs += "base $code $msg" }
        })
    }

    @Test
    fun anchorPushIsRefusedForWantOfLicence() {
        live.anchorPushBaseInit(PusherResolution.R540)
        assertTrue(live.pusherBaseState.isShow)
        // anchorPushStart answers null here, even though the push is later refused.
        assertNull(live.anchorPushStart("rtmp://127.0.0.1/live/1"))
        // Runs the posted reports before the messages are checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Expects an error with code 3801 whose text mentions the licence; on failure the message
        // list is printed.
        assertTrue(msgs.toString(), msgs.any { it.startsWith("error 3801") && "licence" in it })
        // No success with code 3060 may follow the refusal.
        assertFalse(msgs.any { it.startsWith("ok 3060") })
    }

    @Test
    fun playerGivenUrlReportsPlaying() {
        live.userPlayBaseInit("rtmp://127.0.0.1/live/1")
        shadowOf(Looper.getMainLooper()).idle()
        // Starting play switches liveType to PlayBase.
        assertEquals(LiveType.PlayBase, live.liveType)
        // The base message carries AutoPlayStart and the URL joined by a comma.
        assertTrue(msgs.toString(), "base 1203 AutoPlayStart,rtmp://127.0.0.1/live/1" in msgs)
    }
}
