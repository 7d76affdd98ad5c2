/*
 * Runs a live room on the in-process IM server, with the anchor as ImBarrageState and a viewer as
 * ImBarrageUserState. Each test joins both to a fresh room keyed by System.nanoTime, and leave
 * ends both afterwards. The viewer's observer is a dynamic Proxy that logs each callback's name
 * and arguments into viewerEvents. Delivery happens off the test thread, so each test polls the
 * anchor's state or that log with await.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.im.ImServer
import top.talrania.ndklib.mutim.MutImSet
import top.talrania.ndklib.mutim.MutImUserObserver

/** A live room on the stand-in IM server: the anchor through ImBarrageState, a viewer through ImBarrageUserState. */
@RunWith(RobolectricTestRunner::class)
class ImBarrageTest {
    private val anchor = ImBarrageState()
    private val viewer = ImBarrageUserState()
    /**
     * A copy-on-write list, since callbacks add to it while await reads it from the test thread.
     */
    private val viewerEvents = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
    /**
     * Set by the second callback given to the anchor's onClient; the co-host test waits on it.
     */
    private var lmStarted = false

    @Before
    fun join() {
        MutImSet.onInit(ApplicationProvider.getApplicationContext(), 1)
        ImServer.start()
        // The two tokens map to user ids 1 and 2; the checks on userId 2L rely on the viewer being
        // user 2.
        ImServer.token("anchor-token", 1)
        ImServer.token("viewer-token", 2)
        val room = System.nanoTime()
        assertTrue(anchor.onClient({}, { lmStarted = true }))
        anchor.onLogin("anchor-token", "主播", "", room, 0, 10)
        // Every callback answers null, which suits void methods only.
        val obs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MutImUserObserver::class.java)) { _, m, args ->
            viewerEvents.add(m.name to (args?.toList() ?: emptyList()))
            null
        } as MutImUserObserver
        assertTrue(viewer.onClient(obs))
        viewer.onLogin("viewer-token", "观众", "")
        // The viewer must be in the anchor's room before any test sends.
        assertTrue(viewer.onRoom(room))
    }

    @After
    fun leave() {
        viewer.onEnd()
        anchor.onEnd()
    }

    private fun await(what: String, cond: () -> Boolean) {
        // 400 polls 50 ms apart give up after about 20 seconds.
        repeat(400) { if (cond()) return; Thread.sleep(50) }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun viewerChatLineReachesAnchor() {
        viewer.onSendText("你好")
        // The line must arrive with the viewer's id and name attached, not only its text.
        await("chat line") { anchor.messList.any { it.userId == 2L && it.userName == "观众" && it.desc == "你好" } }
    }

    @Test
    fun likeRaisesTheCount() {
        viewer.onLove()
        viewer.onLove()
        // Two onLove calls must give a count of exactly 2, so each like adds one.
        await("two likes") { anchor.loveNub == 2L }
    }

    @Test
    fun coHostRequestReachesAnchorAndAgreementReachesViewer() {
        assertEquals("开启连麦成功", anchor.onLmOpen())
        // The apply call answers a result whose state must be true before the anchor is checked.
        assertTrue(viewer.onLmApply().state)
        await("apply") { anchor.lmApply.show && anchor.lmApplyList.any { it.userId == 2L } }
        // onLmAgree answers null; the viewer then receives the second and third arguments, the
        // push URL and the anchor's play URL, while the fourth is not passed on.
        assertNull(anchor.onLmAgree(2, "rtmp://push/2", "rtmp://play/1", "rtmp://play/2"))
        await("agree") { viewerEvents.contains("onLmAnchorAgree" to listOf("rtmp://push/2", "rtmp://play/1")) }
        // The viewer's onLmStart is what reaches the anchor's co-host callback.
        viewer.onLmStart()
        await("co-host start") { lmStarted }
    }
}
