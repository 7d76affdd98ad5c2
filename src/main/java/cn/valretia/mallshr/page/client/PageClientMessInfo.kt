/*
 * Renders a news detail screen from the state held by PageMessInfoVm: a bar titled with the news
 * title, then a scrolling column with the title, the date and one row for each entry of
 * newsDataList. The view model is asked to load the given newsId when the screen first enters
 * composition. A CompCardInfo driven by vm.cardState is also drawn, and its callbacks either
 * navigate to login or call vm.onInfo again.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
fun PageClientMessInfo(
    navController: NavHostController,
    newsId: Int = 0,
    vm: PageMessInfoVm = viewModel()
) {
    // Keyed on Unit, so this runs once per entry into composition, and a later change of newsId
    // alone does not call onInit again.
    LaunchedEffect(Unit) {
        vm.onInit(newsId)
    }
    CompLay(top = {
        CompBarBase(navController, title = vm.newsDataTitle)
    }, center = {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillExtra)
                .padding(8.dp)
        ) {
            // The header is a single item, so the title and date scroll together with the body.
            item {
                CompTextBase(
                    text = vm.newsDataTitle, fontSize = ThemeBase.fontSize.large
                )
                CompTextBase(
                    modifier =  Modifier.padding(vertical = 4.dp),
                    text = vm.newsDataDate, fontSize = ThemeBase.fontSize.little
                )
            }
            val list = vm.newsDataList
            // With key null, rows are identified by position.
            items(
                count = list.size, key = null, contentType = { null }) {
                val n = list[it]
                // Any other name renders nothing for that row.
                when (n.name) {
                    "text" -> {
                        CompTextBase(text = n.value)
                    }
                    "image" -> CompImageDefault(
                        modifier =  Modifier.fillMaxWidth(),
                        data = ToolUrl.toA(n.value, ZipSize.Fix1080),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
        CompCardInfo(state = vm.cardState, onLogin = {
            ToolNav.toLogin(navController)
        }, onRefresh = {
            vm.onInfo()
        })
    })
}
