/*
 * Composes the account pages inside a small NavHost and checks that what they do reaches both
 * AppConfig's globals and the values StoreConfig persists. host starts at the client index route
 * and then navigates to the page under test, so a page that pops itself back lands on the index
 * destination, which the tests wait for. The view model of the log-in page is taken from the
 * back-stack entry, so the test drives the same instance the page shows. The token is cleared
 * after each test because AppConfig keeps it for the tests that follow.
 */
package cn.valretia.mallshr.page.com

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.ComposeTestRule
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.page.client.PageClientUserCancel
import cn.valretia.mallshr.page.client.login
import cn.valretia.mallshr.page.client.user.PackSetUser
import cn.valretia.mallshr.page.client.user.PackSetUserState
import cn.valretia.mallshr.store.StoreConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import java.net.URI

/** The account's pages composed in a NavHost of their own: log-in, profile edit, deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * rules provides the compose rule, the rule chain registered below, and settle polling.
     */
    private val rules = ComposeTestRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = StoreConfig()
    /**
     * Assigned inside setContent, so it is usable only after host has composed.
     */
    private lateinit var nav: NavHostController

    @get:Rule
    val chain = rules.chain

    @After
    fun logOut() {
        AppConfig.token = ""
    }

    /** A NavHost that starts at the client index, with route's page opened above it. */
    private fun host(route: String, page: @Composable () -> Unit) {
        rules.compose.setContent {
            nav = rememberNavController()
            NavHost(nav, Root.PageClientIndex.route) {
                composable(Root.PageClientIndex.route) { Text("index") }
                composable(route) { page() }
            }
        }
        // Navigation waits for the first composition to go idle, because nav is only assigned
        // inside setContent.
        rules.compose.runOnIdle { nav.navigate(route) }
        rules.compose.waitForIdle()
    }

    @Test
    fun theLoginIsStoredBeforeTheLoginPageCloses() {
        // ApiServer listens on the port taken from AppConfig.apiUrl, the address the app's
        // requests use.
        ApiServer.start(URI(AppConfig.apiUrl).port)
        host(Root.PageComLogin.route) { PageComLogin(nav) }
        // Scoped to the back-stack entry, so this is the instance PageComLogin uses.
        val vm = ViewModelProvider(nav.currentBackStackEntry!!)[PageLoginIndexVm::class.java]
        vm.onMobileInput("13900000911")
        vm.viewModelScope.launch { vm.onCode() }
        // The countdown's first tick comes a second after the code request, which has answered by then.
        rules.settle { vm.timeDataTitle == "58秒" }
        vm.onCodeInput(ApiServer.lastSmsCode("13900000911"))
        vm.onNewsCheck()
        vm.viewModelScope.launch { vm.onSub() }
        // The toast value "login" marks the log-in answer; pressing the dialog's 确认 button is what
        // closes the page.
        rules.settle { vm.toastStateNew.value == "login" }
        rules.compose.onNodeWithText("确认").performClick()
        rules.settle { nav.currentDestination?.route == Root.PageClientIndex.route }
        assertTrue(AppConfig.token.isNotEmpty())
        // Once the page has closed, the persisted token and user id must match the globals.
        assertEquals(AppConfig.token, runBlocking { store.getUserTokenFirst(context) })
        assertEquals(AppConfig.userId, runBlocking { store.getUserIdFirst(context) })
    }

    @Test
    fun aProfileEditReachesTheAppAndTheStore() {
        login("13900000912")
        val state = PackSetUserState()
        state.userName = "买家小王"
        // upData is given as already uploaded (CoreUpState.Success) with a path, so the edit has
        // an image URL to send.
        state.upData = CoreUpItem(DataMedia.Type.Image, imgUrl = "image/seed/tee.jpg", upStateIni = CoreUpState.Success)
        state.show = true
        rules.compose.setContent { PackSetUser(state) }
        rules.compose.onNodeWithText("确认修改").performClick()
        // The first button opens a confirm dialog, and this click confirms it.
        rules.compose.onNodeWithText("确认").performClick()
        // show turns false once the edit has completed, so the global and stored values are read
        // after that.
        rules.settle { !state.show }
        assertEquals("买家小王", AppConfig.userName)
        assertEquals("image/seed/tee.jpg", AppConfig.userThumb)
        assertEquals("买家小王", runBlocking { store.getUserNameFirst(context) })
    }

    @Test
    fun aDeletedAccountIsLoggedOutAtTheIndex() {
        login("13900000913")
        // The token is also written to the store, so the test can see the deletion clear both
        // places.
        runBlocking { store.setUserToken(context, AppConfig.token) }
        host(Root.PageClientUserCancel.route) { PageClientUserCancel(nav) }
        rules.compose.onNodeWithText("申请注销").performClick()
        rules.compose.onNodeWithText("确认").performClick()
        // Deletion leaves the user on the index route, with the token emptied in AppConfig and in
        // the store.
        rules.settle { nav.currentDestination?.route == Root.PageClientIndex.route }
        assertEquals("", AppConfig.token)
        assertEquals("", runBlocking { store.getUserTokenFirst(context) })
    }
}
