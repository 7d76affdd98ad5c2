/*
 * Helpers shared by the client page tests. waitFor pumps the main looper until a condition holds,
 * and login signs a phone number in and leaves its session in AppConfig for later requests.
 */
package cn.valretia.mallshr.page.client

import android.os.Looper
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpApi
import cn.valretia.mallshr.http.HttpLogin
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import standin.api.ApiServer
import java.net.URI
import java.time.Duration

/** Runs the main looper, its clock 100 ms further each turn, until cond holds (the view models' coroutines resume there). */
internal fun waitFor(cond: () -> Boolean) {
    // Bounded by 10 s of real time, measured apart from the looper's clock. When that passes,
    // check throws IllegalStateException with the message timed out.
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        check(System.currentTimeMillis() < end) { "timed out" }
        // The short sleep gives work on other threads, such as HTTP calls, real time to finish
        // between polls.
        Thread.sleep(20)
    }
}

/** Logs mobile in at the stand-in API server by SMS code, as the login page does; returns the user id. */
internal fun login(mobile: String): Long = runBlocking {
    ApiServer.start(URI(AppConfig.apiUrl).port)
    val sms = HttpApi.instance().smsCode(mobile = mobile)
    // The code is read back from ApiServer by mobile, while encrypt and timeStamp from the SMS
    // reply are passed on unchanged.
    val res = HttpLogin.instance().loginMobile(DataUser.LoginForm(mobile, sms.encrypt, ApiServer.lastSmsCode(mobile), sms.timeStamp))
    // Writing token and userName into AppConfig makes later view-model requests run as this user.
    AppConfig.token = res.data.token
    AppConfig.userName = res.data.userName
    res.data.userId
}
