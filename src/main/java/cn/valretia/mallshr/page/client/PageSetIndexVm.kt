/*
 * Keeps the settings page's login flag and offers logout, which clears the session inside the
 * ViewModel's coroutine scope and then shows a toast. onInit sets the flag from the in-memory
 * token. The companion routine blanks both the stored user values and the AppConfig fields.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.page.client.user.PackSetUserState
import cn.valretia.mallshr.store.StoreConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageSetIndexVm: ViewModel() {

    //用户信息设置状态
    val userEditState = PackSetUserState()

    //本地登录mark
    var loginState by mutableStateOf(false)

    //页面初始化
    fun onInit(){
        // An empty token, as left by onClearUser, yields false, and any non-empty token yields
        // true.
        loginState = AppConfig.token.isNotEmpty()
    }

    //toast
    val toastStateNew = CoreToastStateNew()

    //退出登录
    fun onOut(context: Context):Job{
        return viewModelScope.launch {
            onClearUser(context)
            // This runs only after onClearUser has finished, because that suspend call completes
            // first in the same coroutine.
            toastStateNew.onToastShow("退出成功")
        }
    }

    companion object {
        /** Clears the session, stored and in memory; logging out and deleting the account end with it. */
        suspend fun onClearUser(context: Context) {
            val store = StoreConfig()
            //清空所有用户配置信息
            store.setUserToken(context, "")
            store.setUserName(context, "")
            store.setUserThumb(context, "")
            store.setUserId(context, 0)
            // Once this returns, code that reads AppConfig sees a logged-out state.
            AppConfig.token = ""
            AppConfig.userId = 0L
            AppConfig.userName = ""
            AppConfig.userThumb = ""
        }
    }


}
