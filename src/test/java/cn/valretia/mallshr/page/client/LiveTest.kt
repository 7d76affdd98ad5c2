/*
 * Runs the live feature against ApiServer and ImServer. A buyer lists and searches lives. In a
 * full session a shop owner starts a live through the HTTP API and joins its IM room through
 * MutImAnchor, while a second user watches through PageLiveInfoVm.
 */
package cn.valretia.mallshr.page.client

import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.http.HttpUser
import cn.valretia.mallshr.http.NetLive
import cn.valretia.mallshr.http.NetSet
import cn.valretia.mallshr.page.client.index.comp.live.PageIndexLiveCompIndexVm
import cn.valretia.mallshr.page.client.live.dataset.LmStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.im.ImServer
import top.talrania.ndklib.mutim.MutImAnchor
import top.talrania.ndklib.mutim.MutImAnchorObserver
import top.talrania.ndklib.mutim.MutImSet
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Test
    fun browseLivesAndTheHotThree() {
        login("13900000101")
        val vm = PageIndexLiveCompIndexVm()
        vm.onRefresh()
        waitFor { vm.pageDataList.isNotEmpty() && vm.hotDataList.isNotEmpty() }
        // Comparing as sets ignores both order and repeats among the listed shops.
        assertEquals(setOf("布衣小铺", "鲜果园"), vm.pageDataList.map { it.sysName }.toSet())
        assertTrue(vm.hotDataList.size <= 3)
    }

    @Test
    fun searchLivesByKeyword() {
        login("13900000102")
        val vm = PageLiveListVm()
        vm.onInit("鲜果")
        waitFor { vm.pageDataList.isNotEmpty() }
        assertEquals(listOf("鲜果园"), vm.pageDataList.map { it.sysName })
    }

    @Test
    fun watchALiveChatLikeFollowAndApplyForCoHost() {
        // the shop owner starts the live of shop 1 and opens co-hosting in its room
        login("13800000001")
        // The owner's shop token, from NetSet's status call, is stored in AppConfig.tokenShop
        // before the NetLive calls; the started live's id is returned from runBlocking.
        val liveId = runBlocking {
            AppConfig.tokenShop = NetSet.instance().onStatus().token
            val id = NetLive.instance().onLiveInfo().data.liveId
            NetLive.instance().onStart(id, true, true, 0, 0)
            id
        }
        ImServer.start()
        // MutImSet is initialised with the application context before the anchor is created and
        // connected.
        MutImSet.onInit(ApplicationProvider.getApplicationContext(), 1)
        val anchor = MutImAnchor()
        // A dynamic proxy answers every MutImAnchorObserver call with null, so the anchor's events
        // are ignored. This holds only while those methods return objects or nothing, since null
        // for a primitive return throws.
        val obs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MutImAnchorObserver::class.java)) { _, _, _ -> null }
        anchor.onClient("barrage.example", 4999, obs as MutImAnchorObserver)
        // A true state means the login succeeded, and the next line checks the same for opening
        // co-hosting.
        assertTrue(anchor.onLogin(AppConfig.token, "主播", "", liveId.toLong(), 5, 10).state)
        assertTrue(anchor.onLmOpen().state)

        // Logging in again replaces AppConfig.token with the viewer's; the anchor stays logged in
        // on its own connection.
        login("13900000103")
        val vm = PageLiveInfoVm()
        vm.onLiveInfo(ApplicationProvider.getApplicationContext(), liveId)
        // joining the room brings its 5 likes
        waitFor { vm.liveBase.liveStatus == DataLive.LiveStatus.Ing && vm.barrageState.loveNub == 5L }
        waitFor { vm.liveBase.playUrl.isNotEmpty() && vm.liveState.playerBaseState.playUrl == vm.liveBase.playUrl } // the player took the room's stream
        vm.onBarrageSendText("主播好")
        waitFor { vm.barrageState.messList.any { it.desc == "主播好" } }
        vm.onBarrageLove()
        // Each like adds one, from 5 on joining to 6.
        waitFor { vm.barrageState.loveNub == 6L }
        vm.onCollect()
        waitFor { vm.liveBase.loveState }
        // Also checks the follow on the server by polling the first page of the user's followed
        // lives until it holds liveId.
        waitFor { runBlocking { HttpUser.instance().onLoveLiveList(1).list.any { it.liveId == liveId } } }
        vm.onBarrageLmApply()
        // The anchor's observer ignores every event, so the application stays at Wait.
        waitFor { vm.lmStatus == LmStatus.Wait }
        vm.onOut()
        // The viewer leaves before the anchor's client is dropped.
        anchor.onDropClient()
    }
}
