/*
 * Shows the shop-center entry screen by asking the server once for the shop's status and then
 * rendering either the shop's tabbed pages or a status message. PageShopIndex holds a ScreenStatus
 * state and passes it to getShopProgress, which fills it from the NetSet.instance().onStatus()
 * reply. Only Success leads to ScreenIndexNav, which switches between the order and manage
 * sub-pages. Every other status goes to ScreenIndexMsg, where the login and unopened-shop messages
 * link to other screens. A successful reply also stores the shop token in AppConfig.tokenShop.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompPageLoadRound
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumCom
import cn.valretia.mallshr.http.NetSet
import cn.valretia.mallshr.page.shop.manage.PackIndexManage
import cn.valretia.mallshr.page.shop.order.PackIndexOrder
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
页面: 商家中心首页(主入口)
*/
@Composable
fun PageShopIndex (
    navController: NavHostController
) {

    // 协程
    val coroutineScope = rememberCoroutineScope()

    // State
    val stateScreenStatus = rememberSaveable {
        // The status starts as Loading, so the spinner shows until the request ends.
        // rememberSaveable keeps the last status across recreation, while LaunchedEffect(Unit)
        // sends the request again.
        mutableStateOf(ScreenStatus.Loading)
    }

    // 副作用,请求数据
    LaunchedEffect(Unit) {
        // The effect runs once per entry into composition. The request runs in the remembered
        // scope, not in the effect's own scope, and both are cancelled when the page leaves
        // composition.
        getShopProgress(coroutineScope, stateScreenStatus)
    }

    // Screen
    if (stateScreenStatus.value == ScreenStatus.Success) {
        // Loading, LoginNo, Other and Error all fall to the message screen, so the title bar and a
        // status area are shown until the status becomes Success.
        ScreenIndexNav(navController)
    } else {
        ScreenIndexMsg(
            navController = navController,
            status = stateScreenStatus.value
        )
    }

}



/*
方法: 获取后台数据
*/
private fun getShopProgress (
    coroutineScope: CoroutineScope,
    stateScreenStatus: MutableState<ScreenStatus>
) {
    // The reply is mapped in this order. A code of 200 with status "SUCCESS" gives Success and
    // saves the token. A code of 200 with any other status gives Other. A code of 9000 gives
    // LoginNo. Any other code, for example 500, gives Error.
    coroutineScope.launch {
        try {
            val response = NetSet.instance().onStatus()//请求网络API
            if(response.errorCode == 200) { //网络请求 正常
                if(response.status == "SUCCESS") {
                    stateScreenStatus.value = ScreenStatus.Success //获取成功
                    // The token is written only on this branch, so any other result leaves an
                    // earlier AppConfig.tokenShop value unchanged.
                    AppConfig.tokenShop = response.token
                } else {
                    stateScreenStatus.value = ScreenStatus.Other   //未开通
                }
            } else {
                if(response.errorCode == 9000) { //网络请求 异常: 1,未登陆
                    stateScreenStatus.value = ScreenStatus.LoginNo   //未登陆
                } else {  //网络请求 异常: 2,其他
                    stateScreenStatus.value = ScreenStatus.Error
                }
            }
        } catch (error: Exception) {
            // A thrown exception, such as a failed connection or an unreadable reply, ends in the
            // same Error state as an unknown code.
            stateScreenStatus.value = ScreenStatus.Error
        }
    }
}



/*
逻辑：页面消息框架
*/
@Composable
fun ScreenIndexMsg(
    navController: NavHostController,
    status : ScreenStatus
) {
    // The title bar is drawn for every status, and only the 300dp area under it changes with the
    // status.
    Column(
        Modifier
            .fillMaxSize()
            .background(ThemeBase.color.fillBackground)
    ) {
        CompBarBase( //标题
            navController = navController,
            title = "商家中心"
        )

        //页面区域
        when (status) {
            ScreenStatus.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    contentAlignment = Alignment.Center
                ) {
                    //页面加载
                    CompPageLoadRound()
                }
            }

            // The whole 300dp area is the tap target. Tapping it opens the login page but does not
            // reset the status.
            ScreenStatus.LoginNo -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .styleClick {
                            //跳转->登陆页面
                            ToolNav.toLogin(navController)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //状态图标
                    CompIconBase(
                        size = 24.dp,
                        icon = ThemeBase.icon.user,
                        color = ThemeBase.color.fontPlaceholder
                    )

                    //状态文本
                    CompTextBase(
                        text = "未登陆,点击立即登陆",
                        color = ThemeBase.color.fontPlaceholder
                    )
                }
            }

            // Other means the server answered 200 without "SUCCESS". Tapping it opens the shop
            // application page.
            ScreenStatus.Other -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .styleClick {
                            //跳转->认证中心页面
                            ToolNav.toShopApply(navController)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //状态图标
                    CompIconBase(
                        size = 24.dp,
                        icon = ThemeBase.icon.auth,
                        color = ThemeBase.color.fontPlaceholder
                    )

                    //状态文本
                    CompTextBase(
                        text = "商家未开通,点击进入认证中心",
                        color = ThemeBase.color.fontPlaceholder
                    )
                }
            }

            // This area has no click handler, so a new request is sent only when the page enters
            // composition again.
            ScreenStatus.Error -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //状态图标
                    CompIconBase(
                        size = 24.dp,
                        icon = ThemeBase.icon.warn,
                        color = ThemeBase.color.fontPlaceholder
                    )

                    //状态文本
                    CompTextBase(
                        text = "系统繁忙，请稍后重试",
                        color = ThemeBase.color.fontPlaceholder
                    )
                }
            }

            else -> {}
        }

    }
}

/*
逻辑:页面导航框架
*/
@Composable
fun ScreenIndexNav(
    navController: NavHostController,
) {

    // 导航状态
    val stateNavType = rememberSaveable {
        // The order tab is shown first, and the chosen tab survives recreation.
        mutableStateOf(DatumCom.NavType.Order)
    }

    // Only Order and Manage draw a sub-page, and any other stored value leaves the screen empty.
    when(stateNavType.value) {
        DatumCom.NavType.Order -> {
            PackIndexOrder(//-> 子页面: 1,订单(首页)
                navController = navController,
                onClickNav = { navType ->
                    when(navType) {
                        // Live is never stored as the tab. It opens the shop live page, and the
                        // current tab value stays as it is.
                        DatumCom.NavType.Live -> {
                            ToolNav.toShopLive(navController)
                        }
                        else -> {
                            // Storing the new type recomposes this when block into the matching
                            // sub-page. For example, Manage switches to PackIndexManage.
                            stateNavType.value = navType
                        }
                    }
                }
            )
        }
        DatumCom.NavType.Manage -> {
            PackIndexManage(//-> 子页面: 2,管理(首页)
                navController = navController,
                onClickNav = { navType ->
                    when(navType) {
                        // This handler works the same way as the order tab's, so both sub-pages
                        // treat Live and tab changes alike.
                        DatumCom.NavType.Live -> {
                            ToolNav.toShopLive(navController)
                        }
                        else -> {
                            // Choosing Order here switches back to PackIndexOrder through the same
                            // state.
                            stateNavType.value = navType
                        }
                    }
                }
            )
        }
        else -> {}
    }
}
