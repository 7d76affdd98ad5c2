/*
 * Draws a bottom sheet for picking a region one level at a time and passes every tap to
 * CorePickRegionNewState. The header holds the picked path as a horizontally scrolling row, plus a
 * confirm button. The body lists the entries of the current level. The state owns show,
 * pageDataHead and pageDataList, and its onHead and onContent decide how the path and the list
 * change.
 */
package cn.valretia.mallshr.corecomp.pick

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 行政区域选择: the picked path on top (a tap goes back to that level), the current level's list
 * below (a tap picks and goes one level down). Confirming calls state.onSub, then onSub, then
 * hides the sheet; the caller reads the path from state.pageDataHead.
 */
@Composable
fun CorePickRegionNew(state: CorePickRegionNewState, onSub: () -> Unit) {
    // Dismissing the sheet only hides it; unlike confirming, it calls neither onSub.
    CoreSheetBottom(
        show = state.show,
        onClose = { state.show = false },
        headerContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) keeps the confirm button in place and lets a long path scroll within
                // the space left over, instead of pushing the button off the header.
                Row(modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState())) {
                    // The index passed to onHead is the position in the path, with 0 for the top
                    // level.
                    state.pageDataHead.forEachIndexed { index, item ->
                        CompTextBase(
                            modifier = Modifier.styleClickable { state.onHead(index) }.padding(8.dp),
                            text = item.name,
                            color = ThemeBase.color.fillBtn
                        )
                    }
                }
                CompButton(text = "确认", onClick = {
                    state.onSub()
                    onSub()
                    state.show = false
                })
            }
        }
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // A tap passes the row index rather than the item, so the state looks the item up in
            // its own current list.
            itemsIndexed(state.pageDataList) { index, item ->
                CompTextBase(
                    modifier = Modifier.fillMaxWidth().styleClickable { state.onContent(index) }.padding(12.dp),
                    text = item.name
                )
            }
        }
    }
}
