/*
 * Runs customer-service chat through ImCustomerState against the in-process IM server and the
 * local API server, with chats kept in the ImRoom database. The agent is a bare MutImCustomer
 * client whose Proxy observer records what this buyer sends. Each test runs inside runBlocking on
 * Dispatchers.IO and hands that scope to onStart. A state is closed with onOutClear, then a second
 * one is started to show what comes back from storage and server history. The buyer id comes from
 * System.nanoTime, so server history from other tests stays out.
 */
package cn.valretia.mallshr.plugsdk.im

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.room.ImRoom
import java.lang.reflect.Proxy
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import standin.im.ImServer
import top.talrania.ndklib.mutim.MutImCustomer
import top.talrania.ndklib.mutim.MutImCustomerObserver
import top.talrania.ndklib.mutim.MutImSet

/** Customer-service chat through ImCustomerState against the stand-in IM server; the agent (seed user 10001) is a bare MutImCustomer. */
@RunWith(RobolectricTestRunner::class)
class ImCustomerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Polls 400 times 50 ms apart; delay, unlike sleep, lets the coroutines started on the test's
     * scope keep running between checks.
     */
    private suspend fun await(what: String, cond: suspend () -> Boolean) {
        repeat(400) { if (cond()) return; delay(50) }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun messagesAreDeliveredStoredInRoomAndComeBackInHistory() = runBlocking(Dispatchers.IO) {
        MutImSet.onInit(context, 1)
        ImServer.start()
        ApiServer.start(URI(AppConfig.apiUrl).port)
        ImRoom.getDatabase(context).clearAllTables() // a fresh install: history starts after the highest stored id
        val me = System.nanoTime()
        val agent = 10001L
        // Each token is bound to the user id the server will report for it.
        ImServer.token("cs-$me", me)
        ImServer.token("cs-agent", agent)
        val agentGot = CopyOnWriteArrayList<Any?>()
        val agentObs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MutImCustomerObserver::class.java)) { _, m, args ->
            if (m.name.startsWith("onMess") && args[1] == me) agentGot.add(args[if (m.name == "onMessGoods") 3 else 2])
            null
        } as MutImCustomerObserver
        val agentClient = MutImCustomer()
        assertTrue(agentClient.onClient("im.service.example", 5000, "cs-agent", agentObs).state)
        // written while the buyer is away: it reaches the buyer as history at the next start
        assertTrue(agentClient.onSendText(me, "您好").state)

        val state = ImCustomerState()
        // onStart runs on this test's scope, and the state must be Success as soon as it returns.
        state.onStart(this, context, me, "买家", "", "cs-$me")
        assertEquals(CurrentState.Success, state.currentState)
        // the unknown sender becomes a peer, named through the API's getUserInfo
        await("peer from history") {
            // The list is cleared and reloaded on every poll, because the peer is only added once
            // the history arrives.
            state.peerList.clear(); state.onPeerList()
            state.peerList.list.any { it.peerId == agent && it.peerName == "布衣小铺店主" }
        }
        state.onChangePeerFromList(agent, "布衣小铺店主", "")
        state.onSessionMessList()
        // Only the agent's earlier line is in the session, typed as a peer text.
        assertEquals(listOf(MessType.PeerText to "您好"), state.messList.list.map { it.messType to it.textData })

        state.onSendText("在吗")
        state.onSendGoods(7, "棉麻衬衫", "g/7.jpg", 12900)
        state.onSendImage("up/1.jpg")
        // Checked straight after the three calls, so each send has settled its state by the time
        // it returns.
        assertTrue(state.messList.list.all { it.messState == MessSendState.Success })
        // The agent must get all three, in the order sent.
        await("delivery") { agentGot == listOf("在吗", "棉麻衬衫", "up/1.jpg") }
        state.onOutClear()
        agentClient.onDropClient()

        // A new state over the same database must rebuild the session from what was stored and
        // fetched.
        val again = ImCustomerState()
        again.onStart(this, context, me, "买家", "", "cs-$me")
        again.onChangePeerFromList(agent, "布衣小铺店主", "")
        again.onSessionMessList()
        // The peer's line comes first, then the buyer's three sends in order.
        assertEquals(listOf(MessType.PeerText, MessType.UserText, MessType.UserGoods, MessType.UserImage), again.messList.list.map { it.messType })
        // The goods price survives storage unchanged as a Long, at index 2.
        assertEquals(12900L, again.messList.list[2].goodsPrice)
        again.onOutClear()
    }
    @Test
    fun aShopChatOpenedByIdJoinsTheListAndKeepsTheServerTime() = runBlocking(Dispatchers.IO) {
        MutImSet.onInit(context, 1)
        ImServer.start()
        ApiServer.start(URI(AppConfig.apiUrl).port)
        ImRoom.getDatabase(context).clearAllTables()
        val me = System.nanoTime()
        val shop = 10002L
        ImServer.token("cs-$me", me)
        val state = ImCustomerState()
        state.onStart(this, context, me, "买家", "", "cs-$me")
        state.onSendText("无人接收") // the server refuses a send with no peer: the message says 发送失败
        // The failed message stays in the list as its only entry, with state Fail.
        assertEquals(MessSendState.Fail, state.messList.list.single().messState)
        // the shop's 客服 button, as ComVm joins it: a peer never met before comes from the server
        assertTrue(state.onChangePeerFromPeerId(shop))
        assertEquals("鲜果园店主", state.peerList.list.first().peerName)
        state.onSendText("你好，脐橙还有货吗")
        // single() shows that switching peer leaves only the new peer's session in the list.
        val time = state.messList.list.single().timeAddState
        state.onOutClear()

        val again = ImCustomerState()
        again.onStart(this, context, me, "买家", "", "cs-$me")
        again.onChangePeerFromList(shop, "鲜果园店主", "")
        again.onSessionMessList()
        // After a restart the stored message keeps the same time, and that time must be greater
        // than zero.
        assertEquals(listOf(time), again.messList.list.map { it.timeAdd })
        assertTrue(time > 0)
        again.onOutClear()
    }
}
