/*
 * Shows live chat messages in a vertically scrolling list that follows new arrivals, drawing each
 * one as a user name and its content.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.page.client.live.comp.CompLiveMessItem

@Composable
fun PackMessList(
    list: List<DatumLive.MessItem>
) {
    // The remembered state is shared by the scroll effect and the column. The effect restarts only
    // when the size changes, so a new list of the same size does not scroll.
    val state = rememberLazyListState()
    // Scroll to the end whenever a new message arrives
    LaunchedEffect(key1 = list.size, block = {
        state.animateScrollToItem(list.size)
    })
    LazyColumn(
        state = state,
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is given, so rows are tracked by their position in the list.
        items(list) { item ->
            CompLiveMessItem(userName = item.userName, desc = item.content)
        }
    }
}
