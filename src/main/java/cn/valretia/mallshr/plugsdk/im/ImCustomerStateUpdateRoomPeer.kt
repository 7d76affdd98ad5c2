/*
 * Copies one peer's name and thumb, looked up by onPeerHttpInfo, into the peer store and the peer
 * list.
 */
package cn.valretia.mallshr.plugsdk.im

internal suspend fun ImCustomerState.updateRoomPeerInfo(peerId: Long) {
    // A null lookup returns early and changes nothing.
    val info = onPeerHttpInfo(peerId) ?:return
    daoPeer.updatePeerInfo(info.id,info.name,info.thumb)
    peerList.updateThumbAndNameFindPeerId(info.id,info.name,info.thumb)
    if (peerInfo.userId == info.id) {
        peerInfo.userName = info.name
        peerInfo.userThumb = info.thumb
    }
}
