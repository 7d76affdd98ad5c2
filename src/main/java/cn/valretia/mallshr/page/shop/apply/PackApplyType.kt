/*
 * Shows a sheet with one tappable cell for each applicant type in state.list. Tapping a cell
 * passes that type to onSub and then hides the sheet. Visibility lives only in state.show, so the
 * caller opens the sheet through the state, and both the close action and a pick clear the same
 * flag.
 */
package cn.valretia.mallshr.page.shop.apply

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.corecomp.sheet.CoreSheetView
import cn.valretia.mallshr.dataset.DatumApply

@Composable
fun PackApplyType(
    state: PackApplyTypeState,
    onSub: (item: DatumApply.Type) -> Unit,
) {
    CoreSheetView(
        show = state.show,
        onClose = { state.show = false },
    ) {
        Column(
            modifier = Modifier.coreFormGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            state.list.forEach {
                CompCellRight(
                    title = it.name,
                    onClick = {
                        onSub.invoke(it)
                        state.show = false
                    },
                )
            }
        }

    }
}
