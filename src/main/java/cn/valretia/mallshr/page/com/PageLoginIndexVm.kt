/*
 * Holds the state of a mobile-number and SMS-code login form as Compose state, checks the input,
 * asks the server for a code and runs a countdown, then submits the login once the user confirms.
 * onCode checks the number, starts the code request and starts the countdown. A successful code
 * request stores the encrypt value and timestamp, and onSub will not go on until the encrypt value
 * is set. onSub opens a confirm dialog, and onSubConfirm then sends the number, encrypt value,
 * code and timestamp and passes the response to a callback. onDbEdit saves the returned user
 * fields through StoreConfig.
 */
package cn.valretia.mallshr.page.com

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.http.HttpApi
import cn.valretia.mallshr.http.HttpLogin
import cn.valretia.mallshr.store.StoreConfig
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class PageLoginIndexVm : ViewModel() {

    val config = StoreConfig()

    val toastStateNew = CoreToastStateNew()

    var formDataMobile by mutableStateOf("") // 手机号码

    /**
     * Only a successful code request sets this, so onSub stops here until onCode has been called.
     */
    private var formDataEncrypt by mutableStateOf("") // 加密数据

    var formDataCode by mutableStateOf("") // 验证码

    private var formDataTimeStamp by mutableIntStateOf(0) // 时间戳

    var formDataCheck by mutableStateOf(false) // 注册协议

    var timeDataTitle by mutableStateOf("获取验证码") // 倒计时

    /**
     * Set to true when the countdown starts and back to false when it reaches zero.
     */
    var timeDataIng by mutableStateOf(false) // 倒计时状态

    var subDataLoading by mutableStateOf(false) // 请求加载

    private val vmScopeUi = viewModelScope

    private val vmScopeHttp = viewModelScope

    /*------------------------------ 表单输入 ------------------------------*/

    // 注册协议状态
    fun onNewsCheck() {
        formDataCheck = !formDataCheck
    }

    // 手机号输入
    fun onMobileInput(v: String) {
        formDataMobile = v
    }

    // 验证码输入
    fun onCodeInput(v: String) {
        formDataCode = v
    }

    // 获取验证码
    suspend fun onCode() {
        // 校验手机号
        val reg = "^1[3456789]\\d{9}\$".toRegex()
        // The anchors make the whole string match: 11 digits, starting with 1, then a digit from 3
        // to 9. For example, "13812345678" passes and "12812345678" fails.
        if (!reg.containsMatchIn(formDataMobile)) {
            return toastStateNew.onToastShow("电话号码不正确")
        }
        // 请求验证码
        onGetCode()
        // 请求倒计时
        onTimer()
    }

    // 请求验证码
    private fun onGetCode() = vmScopeHttp.launch {
        try {
            val http = HttpApi.instance().smsCode(mobile = formDataMobile)
            // Only error code 200 stores values; any other code or an exception leaves the earlier
            // encrypt value and timestamp in place, with no toast.
            if (http.errorCode == 200) {
                formDataEncrypt = http.encrypt
                formDataTimeStamp = http.timeStamp
            }
        } catch (e: Exception) {
        }
    }

    // 请求倒计时
    private fun onTimer() = vmScopeUi.launch {
        val timer = Timer()
        // The first tick comes after one second and sets "58秒". At the 59th tick, iniTime reaches
        // 0, so the title is reset and the timer is cancelled.
        var iniTime = 59
        timeDataIng = true
        timer.schedule(object : TimerTask() {
            override fun run() {
                timeDataTitle = "${--iniTime}秒"
                if (iniTime < 1) {
                    timeDataTitle = "获取验证码"
                    timeDataIng = false
                    return timer.cancel()
                }
            }
        }, 1000, 1000)
    }

    /**
     * Each setter takes the context; all four values come from the login response.
     */
    fun onDbEdit(context: Context, v: DataUser.LoginRes) = viewModelScope.launch {
            config.setUserId(context, v.userId)
            config.setUserName(context, v.userName)
            config.setUserThumb(context, v.userThumb)
            config.setUserToken(context, v.token)
        println("ccccccc")
    }


    /*------------------------------ 登录函数 ------------------------------*/

    suspend fun onSub() {
        // The checks run in order, and the first one that fails shows its toast and returns.
        if (formDataMobile.isEmpty()) return toastStateNew.onToastShow("手机号不能为空")
        val reg = "^1[3456789]\\d{9}\$".toRegex()
        if (!reg.containsMatchIn(formDataMobile)) return toastStateNew.onToastShow("手机号不正确")
        if (formDataCode.isEmpty()) return toastStateNew.onToastShow("验证码不能为空")
        if (formDataEncrypt.isEmpty()) return toastStateNew.onToastShow("请获取验证码")
        if (!formDataCheck) return toastStateNew.onToastShow("请同意协议")
        // 唤出登录确认弹窗
        toastStateNew.onConfirmShow("确认登录", value = "login")
    }

    // 点击确认登录
    fun onSubConfirm(onSuccess: (DataUser.LoginRes) -> Unit) = vmScopeHttp.launch {
        subDataLoading = true
        try {
            val data = DataUser.LoginForm(
                loginMobile = formDataMobile,
                encrypt = formDataEncrypt,
                code = formDataCode,
                timeStamp = formDataTimeStamp
            )
            val http = HttpLogin.instance().loginMobile(data)
            if (http.errorCode == 200) {
                // Loading is cleared before the callback runs, because the return below skips the
                // final reset.
                subDataLoading = false
                toastStateNew.onToastShow("登录成功")
                // 执行函数
                try {
                    // If the callback throws, "系统繁忙" is shown after "登录成功".
                    onSuccess.invoke(http.data)
                } catch (e: Exception) {
                    toastStateNew.onToastShow("系统繁忙")
                    subDataLoading = false
                }
                return@launch
            }
            // A non-200 reply shows the server's message and then falls through to clear loading.
            toastStateNew.onToastShow(http.errorMsg)
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
        }
        subDataLoading = false
    }
}
