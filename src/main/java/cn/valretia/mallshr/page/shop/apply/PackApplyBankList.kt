/*
 * Shows a bottom sheet with a fixed, scrollable list of bank names and reports the tapped name
 * through onClick. Whether the sheet is visible comes entirely from the show parameter. A
 * dismissal from the sheet goes to onClose. Tapping a row only calls onClick and neither closes
 * the sheet nor records the choice, so the caller must do both.
 */
package cn.valretia.mallshr.page.shop.apply

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackApplyBankList(
    show: Boolean = false,
    onClose: () -> Unit,
    onClick: (String) -> Unit
) {
    // Rows appear in this list's order. Each string is both the row label and the exact value
    // handed to onClick, so editing an entry changes what callers receive.
    val onMap = listOf(
        "工商银行", "交通银行", "招商银行", "民生银行",
        "中信银行", "浦发银行", "兴业银行", "光大银行",
        "广发银行", "平安银行", "北京银行", "华夏银行",
        "农业银行", "建设银行", "邮政储蓄银行", "中国银行",
        "宁波银行", "其他银行"
    )

    // The sheet is driven by show. Its close request is forwarded unchanged to the caller's
    // onClose.
    CoreSheetBottom(show, onClose = { onClose() }) {
        // The column scrolls vertically so that all 18 rows stay reachable on short screens. The
        // navigation bar padding keeps the last row clear of the system bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start
        ) {
            onMap.forEach {
                // The modifier order is background, then styleClick, then padding. Because the
                // padding comes after the click handler, the whole full-width row, padding
                // included, responds to taps.
                CompTextBase(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeBase.color.fillExtra)
                        .styleClick(
                            fillColor = ThemeBase.color.fillExtra,
                            hoverColor = ThemeBase.color.fillBase,
                            onClick = { onClick(it) }
                        )
                        .padding(vertical = 8.dp, horizontal = 12.dp),
                    text = it,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
