/*
 * Holds the user centre's login flag, profile fields and banner list as Compose state. onInit
 * copies the cached name, thumbnail and id from AppConfig when a token is present. Otherwise it
 * only sets the flag to false and leaves earlier profile values in place. It then loads banners
 * only when none are held, so later calls reuse the first successful list. onBanner fetches the
 * "user" banners from HttpSet and maps each image URL through ToolUrl.toA at ZipSize.Fix1080.
 */
package cn.valretia.mallshr.page.client.index.comp

import android.annotation.SuppressLint
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.http.HttpSet
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 个人中心相关数据 */
@SuppressLint("MutableCollectionMutableState")
//viewModel：remember 范围：当前 NavBackStackEntry每一个展示Composable的Screen层，都会给这个页面分发一个ViewModel，
//由ViewModelProvider分发
class CompUserVm : ViewModel() {

    val toastStateNew = CoreToastStateNew()

    /** 登录状态：默认未登录 */
    var loginDataState by mutableStateOf(false)

    var userDataName by mutableStateOf("")
    var userDataThumb by mutableStateOf("")
    var userDataId by mutableLongStateOf(0L)
    //轮播
    val bannerList = mutableStateListOf<DataMedia.Banner>()


    fun onInit(): Job {
        return viewModelScope.launch {

            if (AppConfig.token.isNotEmpty()){
                userDataName = AppConfig.userName
                userDataThumb = AppConfig.userThumb
                userDataId = AppConfig.userId
                loginDataState = true
            }else {
                loginDataState = false
            }

            // A failed or non-200 banner request leaves the list empty, so the next onInit call
            // tries again.
            if (bannerList.isEmpty()) {
                onBanner()
            }
        }
    }

    //加载轮播
    private fun onBanner(): Job {
        return viewModelScope.launch {
            try {
                // Errors and non-200 codes are dropped without a toast, unlike the mall list.
                val res = HttpSet.instance().onBanner(type = "user")

                if (res.errorCode == 200) { //请求成功
                    bannerList.clear()
                    bannerList.addAll(
                        res.list.map { DataMedia.Banner(
                            ToolUrl.toA(url = it.imgUrl, size = ZipSize.Fix1080),
                            it.url)  }
                    )
                }
            }catch (_: Exception) { //请求失败
            }

        }
    }


}
