/*
 * Live-search screen: the top bar's search input records the typed keyword through the view model,
 * then opens the live list for that keyword. Below it, past keywords appear as tappable tags, with
 * a close icon that clears them.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBox
import cn.valretia.mallshr.comp.input.CompInputSearch
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.comp.layout.CompLayoutWrap
import cn.valretia.mallshr.comp.tag.CompTagBase
import cn.valretia.mallshr.style.styleHiddenKeyboard
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PageClientLiveSearch (navController: NavHostController,vm: PageLiveSearchVm = viewModel()){
    val controller = LocalSoftwareKeyboardController.current
    val pageScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Keyed on Unit, so onInit runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.onInit(context)
    }
    CompLay(
        modifier = Modifier.styleHiddenKeyboard(controller),
        top = { CompBarBase(navController) { CompInputSearch { pageScope.launch { vm.onAddKw(context, it); delay(300); ToolNav.toLiveList(navController,it) } } } },
        center = {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The whole history block is one lazy item, so every tag is composed together, and
                // the block is skipped when the list is empty.
                if (vm.historyList.isNotEmpty()){
                    item {
                        CompBox(
                            title = "历史搜索", icon = ThemeBase.icon.close,
                            onClick = { pageScope.launch { vm.onClear(context) } },
                            content = {
                                CompLayoutWrap{
                                    vm.historyList.forEach {
                                        // Tapping a tag navigates straight away without calling
                                        // onAddKw again.
                                        CompTagBase({ ToolNav.toLiveList(navController,it) }, it)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    )
}
