/*
 * Shows chat messages as vertical lists that scroll to follow new ones. Both list composables take
 * states exposing a messList of items with messId, userName and desc, and hand each row to
 * BarrageItem, which styles it from ThemeBase.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun ImBarrageView(
    state: ImBarrageState,
) {
    val listState = rememberLazyListState()

    // Reruns only when the message count changes, so swapping in the same number of messages does
    // not scroll; the target index equals the size, one past the last item, e.g. 5 for five
    // messages.
    LaunchedEffect(state.messList.size) {
        listState.animateScrollToItem(state.messList.size)
    }
    LazyColumn(
        state = listState,
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(8.dp)
    ) {
        // Rows are keyed by messId, so each messId must be unique within the list.
        items(
            state.messList,
            key = { it.messId }
        ) {
            BarrageItem(it.userName, it.desc)
        }
    }
}


@Composable
fun ImBarrageUserView(
    state: ImBarrageUserState,
) {
    val listState = rememberLazyListState()

    // Same follow-newest scrolling as the other list, keyed on this state's count.
    LaunchedEffect(state.messList.size) {
        listState.animateScrollToItem(state.messList.size)
    }
    LazyColumn(
        state = listState,
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(8.dp)
    ) {
        items(
            state.messList,
            key = { it.messId }
        ) {
            BarrageItem(it.userName, it.desc)
        }
    }
}




@Composable
fun BarrageItem(userName : String, desc : String) {
    val theme = ThemeBase

    // Name plus colon in the button fill color, then the message in the extra font color, both
    // small and at 70% opacity.
    val txt = buildAnnotatedString{
        withStyle(SpanStyle(theme.color.fillBtn.copy(alpha = 0.7f), fontSize = theme.fontSize.small)) {
            append("${userName}:")
        }

        withStyle(SpanStyle(theme.color.fontExtra.copy(alpha = 0.7f), fontSize = theme.fontSize.small)) {
            append(desc)
        }
    }
    // The 40% background is applied before padding, so the rounded box encloses the 8dp by 4dp
    // padding.
    BasicText(
        txt,
        Modifier
            .background(
                theme.color.fillExtra.copy(alpha = 0.4f),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp))
}
