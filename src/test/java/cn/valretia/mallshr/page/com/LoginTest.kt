/*
 * Walks the SMS log-in view model without any UI: enter the mobile, request a code, type the code
 * ApiServer recorded for that number, call onNewsCheck, submit, then confirm. Submitting only
 * raises a toast whose value is "login". onSubConfirm is what hands over the LoginRes with the
 * user name and token.
 */
package cn.valretia.mallshr.page.com

import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.page.client.waitFor
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun logInBySmsCode() {
        ApiServer.start(URI(AppConfig.apiUrl).port)
        val vm = PageLoginIndexVm()
        vm.onMobileInput("13900000501")
        vm.viewModelScope.launch { vm.onCode() }
        // The countdown's first tick comes a second after the code request, which has answered by then.
        waitFor { vm.timeDataTitle == "58秒" }
        // lastSmsCode returns the code ApiServer issued for this mobile, so the test never guesses
        // it.
        vm.onCodeInput(ApiServer.lastSmsCode("13900000501"))
        vm.onNewsCheck()
        vm.viewModelScope.launch { vm.onSub() }
        // The toast shows first; its value then tells which dialog it is.
        waitFor { vm.toastStateNew.show }
        assertEquals("login", vm.toastStateNew.value)
        var res: DataUser.LoginRes? = null
        vm.onSubConfirm { res = it }
        waitFor { res != null }
        // The expected name ends with the mobile's last four digits, 0501.
        assertEquals("用户0501", res!!.userName)
        assertTrue(res!!.token.isNotEmpty())
    }
}
