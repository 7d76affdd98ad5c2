/*
 * Shows a sheet for choosing a platform category one level at a time. All of its data lives in
 * PackGoodsCateAppState. pageDataHead is drawn as a horizontally scrolling row of links, and
 * pageDataList as the entries under them. A tap on a link calls state.onHead with that link's
 * position, and a tap on an entry calls state.onContent with the entry's position. How the two
 * lists then change is decided there. Closing by gesture calls only state.onClose, so onSub never
 * runs in that case.
 */
package cn.valretia.mallshr.page.shop.goods

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Chooses the platform category level by level: the head row holds the path chosen so far (a tap
 * goes back to that level), the list the categories of the current level. Confirming keeps the
 * path in state and hands over to onSub.
 */
@Composable
fun PackGoodsCateApp(state: PackGoodsCateAppState, onSub: () -> Unit) {
    CoreSheetView(
        show = state.show,
        heightFraction = 0.8f,
        onClose = { state.onClose() },
        headerContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 8.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The position passed counts from 0, the first level of the path.
                state.pageDataHead.forEachIndexed { index, item ->
                    CompTextBase(
                        modifier = Modifier.styleClick { state.onHead(index) },
                        text = item.cateName,
                        color = ThemeBase.color.fillBtn
                    )
                }
            }
        },
        footerContent = {
            CompBoxNav {
                // The order matters. state.onSub runs before the caller's onSub, so the caller
                // sees the path as state.onSub left it. The sheet is closed only after both have
                // run.
                CompButton(true, 40.dp, text = "确认") {
                    state.onSub()
                    onSub()
                    state.onClose()
                }
            }
        }
    ) {
        // A plain Column: the sheet's own box already scrolls, and a lazy list inside it would be
        // measured with unlimited height.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            state.pageDataList.forEachIndexed { index, item ->
                // The chosen category of this level is drawn in the button colour.
                val chosen = state.pageDataHead.any { it.cateId == item.cateId }
                CompTextBase(
                    modifier = Modifier
                        .fillMaxWidth()
                        .styleClick { state.onContent(index) }
                        .padding(horizontal = 8.dp, vertical = 16.dp),
                    text = item.cateName,
                    color = if (chosen) ThemeBase.color.fillBtn else ThemeBase.color.fontPrimary
                )
            }
        }
    }
}
