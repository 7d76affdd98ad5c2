/*
 * Shows a merchant-center entry screen that routes the user based on a status string held in
 * ScreenLoginVm. On first composition, an effect checks AppConfig.token: with no token it sets the
 * status to "USERLOGIN" and a prompt text, otherwise it calls the view model's onStatus with a
 * callback that opens the shop index. Tapping the center area reads the same status and sends the
 * user to login, to the apply page, to the shop index, or retries onStatus. A bottom apply button
 * appears only for the "NOTAPPLY" and "FAIL" statuses.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav

@Composable
fun PageShopLogin(
    navController:NavHostController,
    vm:ScreenLoginVm=viewModel(),
){
    // Keyed on Unit, so the token check runs once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if(AppConfig.token.isEmpty()){
            vm.shopStatus="USERLOGIN"
            vm.descDataTitle = "未登录,点击登录"
        }else{
            // Navigation to the shop index happens only if and when onStatus invokes this
            // callback.
            vm.onStatus {
                ToolNav.toShopIndex(navController)
            }
        }
    }
    CompLay(
        modifier = Modifier
            .background(color = ThemeBase.color.fillBackground)
            .styleClick {
            },
        top = {
            CompBarBase(
                navController,
                title = "商家中心"
            )
        },
        bottom = {
            if(vm.shopStatus=="NOTAPPLY"||vm.shopStatus=="FAIL"){
                // This condition matches the "NOTAPPLY" and "FAIL" branches of the tap handler,
                // which also route to the apply page.
                CompBoxNav(){
                    CompButton(
                        text = "去申请",
                        height = 40.dp,
                        fullWidth = true
                    ){
                        ToolNav.toShopApply(navController)
                    }
                }
            }
        },
        center = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .styleClick {
                        // The when has no else, so a status not listed here matches no branch and
                        // a tap does nothing.
                        when(vm.shopStatus){
                            "USERLOGIN"->{
                                ToolNav.toLogin(navController)
                            }
                            "NOTAPPLY"->{
                                 ToolNav.toShopApply(navController)
                            }
                            "SUCCESS"->{
                                ToolNav.toShopIndex(navController)
                            }
                            "FAIL"->{
                                ToolNav.toShopApply(navController)
                            }
                            "LOGIN"->{
                                ToolNav.toLogin(navController)
                            }
                            "REFRESH"->{
                                // "REFRESH" repeats the startup request with the same shop-index
                                // callback.
                                vm.onStatus{
                                    ToolNav.toShopIndex(navController)
                                }
                            }
                        }
                    },
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Shows the prompt text, such as the not-logged-in message set by the startup
                // effect.
                CompTextBase(text = vm.descDataTitle)
            }
        },
    )
}
