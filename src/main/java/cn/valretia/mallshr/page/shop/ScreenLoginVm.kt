/*
 * Checks the shop's login status through the network client and exposes the result as two Compose
 * state values: a status string and a message for the screen. onStatus runs one request in the
 * view model's scope. On a SUCCESS result it stores the token in AppConfig before calling the
 * given callback. Other outcomes, including an exception, just update the two values.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.http.NetSet

import kotlinx.coroutines.launch

class ScreenLoginVm : ViewModel() {

    var descDataTitle by mutableStateOf("")
    /**
     * Starts as LOADING, then onStatus sets it to the server's status, LOGIN, ERR or REFRESH.
     */
    var shopStatus by mutableStateOf("LOADING")

    fun onStatus(onSuccess: () -> Unit) = viewModelScope.launch {
        try {
            val temNet = NetSet.instance()
            val temData = temNet.onStatus()
            println("####${temData}")
            when (temData.errorCode) {
                200 -> {
                    descDataTitle = if (temData.title.isNotEmpty()) temData.title
                    else ""
                    shopStatus = temData.status
                    if (temData.status == "SUCCESS") {
                        AppConfig.tokenShop = temData.token
                        onSuccess.invoke()
                    }
                }

                // shop login state is no longer valid
                9000 -> {
                    shopStatus = "LOGIN"
                    descDataTitle = "登录状态失败,点击登录"
                }

                else -> {
                    shopStatus = "ERR"
                    descDataTitle = "系统繁忙,请稍后重试"
                }
            }
        } catch (temE: Exception) {
            println("####${temE}")
            shopStatus = "REFRESH"
            descDataTitle = "加载失败,点击重新加载"
        }
    }

}
