/*
 * Shows one news item's HTML in a full-size WebView under a top bar titled from the view model.
 * When the WebView is created, its factory hands it to the view model, which fetches the item by
 * id and loads the content into it. The bar picks up the title once it arrives.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import android.webkit.WebView

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.lay.CompLay

@Composable
fun PageClientNewsInfoId(
    navController: NavHostController,
    newsId: Int,
    vm: PageClientNewsInfoIdVm = viewModel()
) {
    CompLay(center = {
        AndroidView(factory = remember(vm, newsId) {
            { ctx: Context ->
                val web = WebView(ctx)
                vm.onWeb(web, newsId)
                web
            }
        }, modifier = Modifier.fillMaxSize())
    }, top = {
        CompBarBase(navController = navController, title = vm.newsDataTitle, zIndex = 100f)
    })
}
