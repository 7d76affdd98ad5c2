/*
 * Renders a toast from a CompCardToastState. A full-width centered box shows the card only while
 * show is true, and the card closes itself by calling end after five seconds, which removes it
 * from composition.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CompCardToast(
    state: CompCardToastState
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // When show turns false the card leaves composition, so the next showing enters again and
        // starts a fresh timer.
        if (state.show) {
            CompCardToastInfo(state)
        }
    }
}

@Composable
fun CompCardToastInfo(
    state: CompCardToastState
) {
    val coroutineScope = rememberCoroutineScope()
    // Hide the toast after five seconds
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry; calling onShowInfo again while the card is
        // visible swaps the text but keeps the running timer.
        coroutineScope.launch {
            delay(5000)
            state.end()
        }
    }
    Box(
        modifier = Modifier
            .background(
                color = ThemeBase.color.fillBlack.copy(alpha = 0.2f),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        CompTextBase(
            text = state.desc,
            color = ThemeBase.color.fillBtn
        )
    }
}
