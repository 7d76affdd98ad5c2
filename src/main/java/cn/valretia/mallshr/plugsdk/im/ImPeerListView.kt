/*
 * Shows a pull-to-refresh list of chat peers. The top bar and the footer both follow
 * state.currentState, and each row passes its peer id, name and thumbnail to onPeerClick. The
 * footer offers loading more after Success, or a login prompt when NotLogin.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.card.CompPageLoadEmpty
import cn.valretia.mallshr.comp.card.CompPageLoadLogin
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.plugsdk.im.comp.CompPeerBar
import cn.valretia.mallshr.plugsdk.im.comp.PeerItemView

@Composable
fun ImPeerList(
    state: ImCustomerState,
    onPeerClick: (Long, String, String) -> Unit,
    onClose: () -> Unit,
    onRefresh: () -> Unit,
    onMoreList: () -> Unit,
    onLogin: () -> Unit,
    onClient: () -> Unit,
) {
    CompLayDrop(
        onRefresh = onRefresh,
        topBar = { CompPeerBar(state.currentState, onClose, onClient) },
        content = {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                // An empty keyed item placed ahead of the peer rows; it draws nothing.
                item(key = "box") {}
                // Rows are keyed by peerId, so duplicate ids in peerList.list would clash as
                // LazyColumn keys.
                itemsIndexed(state.peerList.list, key = { _, v -> v.peerId }) { _, v ->
                    PeerItemView(v.peerNameState, v.peerThumbState, v.messDescState, v.timeAddState) {
                        onPeerClick(v.peerId, v.peerNameState, v.peerThumbState)
                    }
                }
                // The footer shows at most one prompt, since the two checks test different states;
                // any other state leaves it empty.
                item(key = "load") {
                    if (state.currentState == CurrentState.Success)
                        CompPageLoadEmpty(onMoreList)
                    if (state.currentState == CurrentState.NotLogin)
                        CompPageLoadLogin(onLogin)
                }
            }
        },
    )
    // Back presses call onClose only while peerShow is true.
    if (state.peerShow) {
        BackHandler(onBack = onClose)
    }
}
