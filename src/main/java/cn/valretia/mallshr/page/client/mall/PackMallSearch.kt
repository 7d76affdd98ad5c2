/*
 * Shows a full-screen search-history overlay whose keywords come from PackMallSearchState. Tapping
 * a keyword passes it to onSearch, the close icon clears the history, and back hides the overlay.
 * Changes to state.show and state.list recompose it.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBox
import cn.valretia.mallshr.comp.layout.CompLayoutWrap
import cn.valretia.mallshr.comp.tag.CompTagBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

import kotlinx.coroutines.launch

@Composable
fun PackMallSearch(state: PackMallSearchState, onSearch: (String) -> Unit) {
    // Returning early means the effect, click handlers and BackHandler exist only while the
    // overlay is shown, and hiding it removes them from composition.
    if (!state.show) return
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on Unit, the history reloads from storage each time the overlay enters composition, so
    // on every switch of show to true.
    LaunchedEffect(Unit) { state.onInit(ctx) }
    // Empty click handler swallows touches so they don't reach the page underneath
    val modifier = Modifier
        .fillMaxSize()
        .background(ThemeBase.color.fillBackground)
        .styleClick(onClick = {})
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no history the column stays empty but still covers the page.
        if (state.list.isNotEmpty()) {
            CompBox(
                title = "搜索历史",
                icon = ThemeBase.icon.close,
                onClick = { scope.launch { state.onClear(ctx) } }
            ) {
                CompLayoutWrap {
                    state.list.forEach { keyword ->
                        CompTagBase(
                            onClick = { onSearch(keyword) },
                            text = keyword
                        )
                    }
                }
            }
        }
    }
    // While the overlay is shown, back closes it instead of reaching the page beneath.
    BackHandler { state.show = false }
}
