/*
 * Renders one news article from the state held in PageNewsInfoVm. The id and key are handed to the
 * view model once. Title, date and content blocks then recompose as the fetch fills them in. A top
 * bar shows the title, and a scrolling column shows the article body. A CompCardInfo driven by
 * vm.cardState follows; its login action navigates to login, and its trailing action reruns the
 * fetch.
 */
package cn.valretia.mallshr.page.news

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PageNewsInfo(
    navController: NavHostController,
    newsId: Int = 0,
    key: String = "",
    vm: PageNewsInfoVm = viewModel()
) {
    // The key is Unit, so the fetch starts once when this composable enters the composition, not
    // again on the recompositions caused by the state it reads.
    LaunchedEffect(Unit) {
        vm.onInit(newsId, key)
    }
    CompLay(top = {
        CompBarBase(navController, vm.newsDataTitle)
    }, center = {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillExtra)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Title and date sit in a single header item, so they scroll away with the body
            // instead of staying pinned above it.
            item {
                CompTextBase(text = vm.newsDataTitle, fontSize = ThemeBase.fontSize.large)
                CompTextBase(
                    text = vm.newsDataDate,
                    fontSize = ThemeBase.fontSize.little,
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                )
            }
            // Each content entry is chosen by its name. "text" shows item.value as text, "image"
            // uses item.value as the image source, and any other name draws nothing.
            items(vm.newsDataList) { item ->
                when (item.name) {
                    "text" -> CompTextBase(text = item.value)
                    "image" -> {
                        // The raw value goes through ToolUrl.toA with ZipSize.Fix1080 before
                        // loading, and the result is drawn at full width with Fit scaling.
                        val s = ToolUrl.toA(item.value, ZipSize.Fix1080)
                        CompImageDefault(
                            modifier = Modifier.fillMaxWidth(), data = s,
                            contentScale = ContentScale.Fit
                        )
                    }

                    else -> {}
                }
            }
        }
        CompCardInfo(state = vm.cardState, onLogin = { ToolNav.toLogin(navController) }) {
            // Calls onInfo with no arguments; it reuses the id and key that onInit stored.
            vm.onInfo()
        }
    })
}
