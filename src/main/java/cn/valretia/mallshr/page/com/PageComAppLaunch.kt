/*
 * Shows the launch screen, with a centered logo and an agreement panel while the stored agreement
 * flag is 0. A LaunchedEffect keyed on that flag waits until it reads 1. It then copies the stored
 * user fields into AppConfig, runs the comVm setup calls, waits one second and navigates to the
 * client index route. Tapping agree writes 1 through StoreConfig, which changes the flag and
 * re-runs the effect. Tapping cancel finishes every activity in the task.
 */
package cn.valretia.mallshr.page.com

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import cn.valretia.mallshr.R
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.nav.Root
import cn.valretia.mallshr.page.com.comp.PackAgree
import cn.valretia.mallshr.store.StoreConfig
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolWin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PageComAppLaunch(navController: NavHostController,comVm:ComVm){
    // This scope belongs to the composition, so the agreement write started from the click handler
    // is cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val config = StoreConfig()
    val context:Context = LocalContext.current
    //是否同意协议
    val agreeState = config.getAgreement(context).collectAsState(1)

    // A change of the flag cancels the running block and starts it again. The initial value is 1,
    // so the block starts at once; if the store then emits 0, the block is cancelled at its next
    // suspension, at the latest during the delay.
    LaunchedEffect(agreeState.value){
        //未同意协议时不继续
        if(agreeState.value != 1){return@LaunchedEffect}

        //异步提取存储的参数
        AppConfig.userId = config.getUserIdFirst(context)
        AppConfig.userName = config.getUserNameFirst(context)
        AppConfig.userThumb = config.getUserThumbFirst(context)
        AppConfig.token = config.getUserTokenFirst(context)

        comVm.aliLiveSet()

        comVm.cartState.onInit(context)

        //延迟跳转
        delay(1000)

        //跳转首页
        ToolNav.toNavDel(navController, Root.PageClientIndex.route)
    }
    //内容
    Box(modifier = Modifier.fillMaxSize().background(ThemeBase.color.fillExtra)) {
        //清单图标
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight().statusBarsPadding().padding(0.dp,12.dp,0.dp,0.dp),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ){
            // The logo is decorative, so it has no content description. FillWidth scales it to the
            // 90dp box width.
            Image(
                painter = painterResource(R.drawable.zy_logo),
                contentDescription = null,
                modifier = Modifier.size(90.dp),
                contentScale = ContentScale.FillWidth
            )
        }
        // The panel shows only for exactly 0. For other values below 1 the effect returns early,
        // so the screen stays on the logo.
        if(agreeState.value == 0){
            //包含协议内容
            PackAgree(
                onAgree = {
                    coroutineScope.launch {
                        // Storing 1 makes the flow emit 1, which hides this panel and restarts the
                        // effect above so navigation can proceed.
                        config.setEditAgree(context,1)
                    }
                },
                onCancel = {
                    with(ToolWin) { context.getActivity() }?.finishAffinity()
                },
                onNews = { key , title ->
                    ToolNav.toNewsXy(navController,key,title)
                }
            )
        }
    }

}
