/*
 * Stores a placeholder peer for a sender with no peer row, named by the sender id, with an empty
 * thumbnail, unread flag set and saveState false, then starts a lookup for the real profile.
 */
package cn.valretia.mallshr.plugsdk.im

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ImCustomerStateOnReceiveRoomNotPeer constructor(
    private val state: ImCustomerState,
    private val mess: TableImCustomerMess,
    private val peerDesc: String
){

    suspend fun CoroutineScope.invoke(){

        val peer = TableImCustomerPeer(
            peerId = mess.fromUid,
            userId = state.userInfo.userId,
            peerName = mess.fromUid.toString(),
            peerThumb = "",
            desc = peerDesc,
            existNoRead = true,
            timeAdd = mess.timeAdd,
            saveState = false
        )

        state.daoPeer.addItem(peer)

        // async lets invoke return without waiting for the HTTP lookup, and the placeholder row is
        // already stored by then.
        async {

            ImCustomerStateOnReceiveRoomNotPeerUpdate(state, mess).invoke()

        }

    }
}
