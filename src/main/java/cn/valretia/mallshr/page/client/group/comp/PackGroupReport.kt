/*
 * Renders CompGroupReportState as a bottom sheet of reasons plus a toast. show opens and closes
 * the sheet and list supplies the rows, while onSub and the toast state do the sending and the
 * reply.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

import kotlinx.coroutines.launch

/**
 * 举报帖子: the reasons of state.list; a tap sends that reason for the post given to state.onShow.
 */
@Composable
fun PackGroupReport(state: CompGroupReportState) {
    // The scope lives as long as this composable and lets a click call the suspending onSub.
    val pageScope = rememberCoroutineScope()
    // The sheet takes 40% of the height; closing only clears show and leaves list untouched.
    CoreSheetBottom(
        show = state.show,
        heightFraction = 0.4f,
        onClose = { state.show = false },
        headerContent = ComposableSingletonsPackGroupReportKt.lambda_1,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // One full-width row per reason, in list order; the reason text itself is what goes to
            // onSub.
            state.list.forEach { desc ->
                CompTextBase(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeBase.color.fillExtra)
                        .styleClickable { pageScope.launch { state.onSub(desc) } }
                        .padding(12.dp),
                    text = desc,
                )
            }
        }
    }
    // Outside the sheet, so the result stays readable after the sheet closes.
    CoreToastNew(state.toastStateNew)
}
