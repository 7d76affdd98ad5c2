/*
 * Pins the configured server address and checks that API calls, media URLs and stored session
 * values agree with it.
 */
package cn.valretia.mallshr.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.http.HttpApi
import cn.valretia.mallshr.store.StoreConfig
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    @Test
    fun addressSettingPointsTheApiAndMediaAtOneServer() {
        assertEquals("http://127.0.0.1:18480/shr/v1/", AppConfig.apiUrl)
        // URI parses port 18480 from apiUrl, so ApiServer listens exactly where HttpApi sends its
        // requests.
        ApiServer.start(URI(AppConfig.apiUrl).port)
        val sms = runBlocking { HttpApi.instance().smsCode(mobile = "13800000000") }
        assertEquals(200, sms.errorCode)
        // The reply echoes the mobile that was sent, which shows the request reached the server
        // started above.
        assertEquals("13800000000", sms.mobile)
        // Media URLs use the API's host and port but not its /shr/v1/ path; the size's param
        // string is appended after the file name.
        assertEquals("http://127.0.0.1:18480/tx/a.jpg" + ZipSize.Fix90.param, ToolUrl.toA("a.jpg", ZipSize.Fix90))
        assertEquals("http://127.0.0.1:18480/my/a.jpg_290xq80.webp", ToolUrl.toICom(ZipUpUrl.My, "a.jpg", ZipSize.Fix290My))
        // An empty name yields an empty string, not a bare host prefix.
        assertEquals("", ToolUrl.toB("", ZipSize.Fill290My))
    }

    @Test
    fun storedSessionComesBack() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        val config = StoreConfig()
        // Before anything is stored, the token reads as an empty string rather than null.
        assertEquals("", config.getUserTokenFirst(context))
        // Values written through the setters come back through the First getters, so a session
        // survives being stored and read again.
        config.setUserId(context, 42L)
        config.setUserToken(context, "t0k")
        assertEquals(42L, config.getUserIdFirst(context))
        assertEquals("t0k", config.getUserTokenFirst(context))
    }
}
