/*
 * Lays out the customer IM screen from one shared state: the peer list is composed on every pass,
 * and the message view sits in a sheet shown only while state.messShow is true. User actions are
 * forwarded to the caller's lambdas.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.corecomp.sheet.CoreSheetPage
import cn.valretia.mallshr.dataset.DataMedia

@Composable
fun ImCustomerView(state: ImCustomerState,
                   onMessMoreList: ()->Unit,
                   onMessSendText: (String)->Unit,
                   onMessClose: ()->Unit,
                   onMessChooseImage: (DataMedia.LocalItem)->Unit,
                   onPeerClick:(Long,String,String)->Unit,
                   onPeerClose: ()->Unit,
                   onPeerRefresh:()->Unit,
                   onPeerMoreList:()->Unit,
                   onClient: ()->Unit,
                   onLogin: ()->Unit){
    ImPeerList(state = state, onPeerClick = { peerId, peerName, peerThumb -> onPeerClick(peerId, peerName, peerThumb) }, onClose = { onPeerClose() }, onRefresh = { onPeerRefresh() }, onMoreList = { onPeerMoreList() }, onClient = { onClient() }, onLogin = { onLogin() })
    // Closing the sheet and the message view's own close both end in onMessClose.
    CoreSheetPage(visible = state.messShow, onClose = { onMessClose() }){
        // Null image picks are dropped, so onMessChooseImage only receives a real item.
        ImMessView(state = state, onSendText = { onMessSendText(it) },
            onChooseImage = { it?.let(onMessChooseImage) }, onMoreMess = { onMessMoreList() }, onClose = { onMessClose() },onClient = { onClient() })
    }
}
