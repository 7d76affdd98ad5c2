/*
 * Shows a sheet with a fee total and its log entries, driven entirely by a BaleFeeLogInfoState.
 * The sheet is visible while state.show is true. Its header is state.fee formatted through
 * ToolMath.toRmb, and each entry of state.list becomes one label/value cell. Closing the sheet
 * writes false back into state.show, so the caller's state object owns visibility.
 */
package cn.valretia.mallshr.page.shop.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.dataset.DatumFee
import cn.valretia.mallshr.tool.ToolMath

@Composable
fun PackFeeLogInfo(state: BaleFeeLogInfoState) {
    // Resetting show on close keeps the state in step with what is on screen; the caller reopens
    // the sheet by setting show to true again.
    CoreSheetView(show = state.show, onClose = { state.show = false }) {
        // Padding comes before clip, so the rounded corners apply to the area inside the 8dp
        // margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CompTextBase(
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .fillMaxWidth(),
                text = ToolMath.toRmb(state.fee),
                textAlign = TextAlign.Center
            )
            // Cells keep the order of state.list; an empty list leaves only the centered amount.
            state.list.forEach { item: DatumFee.LogInfoLi ->
                CompCellCom(title = item.label, rightText = item.value)
            }
        }
    }
}
