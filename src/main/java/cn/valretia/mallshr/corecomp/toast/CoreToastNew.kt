/*
 * Shows a modal dialog described by a CoreToastStateNew. When state.show is true, state.type picks
 * either a notice with a single cancel button or a confirmation with cancel and confirm buttons.
 * Both draw the same card: title, optional description, a divider, then the buttons. Every way of
 * closing ends in state.onClose, and the confirm path first passes state.value to onValue.
 */
package cn.valretia.mallshr.corecomp.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Draws nothing while state.show is false, so whether the dialog is visible depends only on that
 * flag. Because onValue defaults to a no-op, a Confirm dialog with no handler just closes.
 */
@Composable
fun CoreToastNew(state: CoreToastStateNew, onValue: (String) -> Unit = {}) {
    if (state.show) {
        when (state.type) {
            CoreToastType.Toast -> CoreToastToast(
                title = state.title, desc = state.desc,
                onClose = state::onClose
            )

            // onValue gets state.value before onClose runs, so the callback reads the value before
            // anything onClose may reset.
            CoreToastType.Confirm -> CoreToastConfirm(
                title = state.title, desc = state.desc, btnName = state.btnName,
                onClose = state::onClose,
                onConfirm = {
                    onValue(state.value)
                    state.onClose()
                },
            )
        }
    }
}


/**
 * Its only button is a cancel label wired to the same onClose used for back press and outside
 * taps.
 */
@Composable
fun CoreToastToast(title: String, desc: String, onClose: () -> Unit) {
    // The Dialog stays up while it is composed; onDismissRequest only reports back press or an
    // outside tap to onClose.
    Dialog(onDismissRequest = onClose) {
        // Background and border share one 8dp rounded shape so the fill and outline corners match.
        // The padding comes last, so it sits inside the border.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .width(220.dp)
                .background(
                    color = ThemeBase.color.fillExtra,
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    color = ThemeBase.color.border,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            CompTextBase(
                text = title,
                color = ThemeBase.color.fillBlack,
            )
            // An empty description is skipped entirely, so its 4dp top padding leaves no gap.
            if (desc.isNotEmpty()) {
                CompTextBase(
                    text = desc,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            // This 1dp full-width box acts as a divider. The padding comes before height and
            // background, so the 8dp above and below stays transparent and only the 1dp line is
            // filled.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .height(1.dp)
                    .background(ThemeBase.color.border)
            )
            // With no width or weight modifier, this button is only as wide as its label.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .height(32.dp)
                    .let { it.styleClick(onClose) }
            ) {
                CompTextBase(text = "取消", color = ThemeBase.color.fillBtn)
            }
        }
    }
}

/**
 * Same card as CoreToastToast, but the bottom row splits into cancel and a confirm button labelled
 * btnName. onConfirm does not close the dialog by itself, so CoreToastNew calls onClose after it.
 */
@Composable
fun CoreToastConfirm(
    title: String,
    desc: String,
    btnName: String,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(onDismissRequest = onClose) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .width(220.dp)
                .background(
                    color = ThemeBase.color.fillExtra,
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    color = ThemeBase.color.border,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            // 主标题色默认黑色
            CompTextBase(
                text = title,
                color = ThemeBase.color.fillBlack,
            )
            // 副标题仅在非空时显示
            if (desc.isNotEmpty()) {
                CompTextBase(
                    text = desc,
                    fontSize = ThemeBase.fontSize.small,
                    color = ThemeBase.color.fontSecondary,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .height(1.dp)
                    .background(ThemeBase.color.border)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons use weight(1f), so they share the row equally: 220dp minus 16dp of
                // horizontal padding leaves 204dp, which gives 102dp each.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .height(32.dp)
                        .weight(1f)
                        .styleClickable(onClose)
                ) {
                    CompTextBase(text = "取消", color = ThemeBase.color.fontSecondary)
                }
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .height(32.dp)
                        .weight(1f)
                        .styleClickable(onConfirm)
                ) {
                    // The confirm label uses fillBtn, while the cancel label beside it uses the
                    // muted fontSecondary.
                    CompTextBase(text = btnName, color = ThemeBase.color.fillBtn)
                }
            }

        }
    }
}
