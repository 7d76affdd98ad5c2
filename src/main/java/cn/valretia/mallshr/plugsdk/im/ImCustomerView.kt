package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.corecomp.sheet.CoreSheetPage
import cn.valretia.mallshr.dataset.DataMedia

/**
 * The peer list is always composed; the message sheet is layered over it only while state.messShow
 * is true.
 */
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
    ImPeerList(state = state, onItemClick = { peerId, peerName, peerThumb -> onPeerClick(peerId, peerName, peerThumb) }, onPeerClose = { onPeerClose() }, onRefresh = { onPeerRefresh() }, onMessMoreList = { onPeerMoreList() }, onClient = { onLogin() }, onLogin = { onClient() })
    CoreSheetPage(visible = state.messShow, onClose = { onMessClose() }){
        // Closing from inside the message view and dismissing the sheet both go through
        // onMessClose.
        ImMessView(state = state, onMessSendText = { onMessSendText(it) },
            onMessChooseImage = { onMessChooseImage(it) }, onMessMoreList = { onMessMoreList() }, onMessClose = { onMessClose() },onClient = { onClient() })
    }
}
