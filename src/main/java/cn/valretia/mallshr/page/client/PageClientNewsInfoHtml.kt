/*
 * Shows one news item's HTML detail in an embedded WebView under a title bar. The page address is
 * built by concatenating newsId into a fixed URL. The WebView is created once in the AndroidView
 * factory, and there is no update block, so a different newsId on recomposition does not reload
 * the page.
 */
package cn.valretia.mallshr.page.client

import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.lay.CompLay

//消息详情html，客户端的资源需要html方式展示
@Composable
fun PageClientNewsInfoHtml(
    navController: NavHostController,
    //消息id
    newsId: Int,
    title:String
){
    //主界面
    CompLay(
        top = {
            CompBarBase(
                navController,
                title,
                100f
            )
        },
        center = {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        //加载消息详情html页面
                        loadUrl("https://www.shop.example/news/" + newsId + ".html")
                        // Setting a plain WebViewClient keeps link clicks inside this WebView
                        // instead of handing them to an external browser.
                        webViewClient = WebViewClient()
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    )
}
