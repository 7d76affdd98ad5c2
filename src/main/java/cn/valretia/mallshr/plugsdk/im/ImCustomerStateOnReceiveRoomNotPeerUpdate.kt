/*
 * Fetches the sender's profile over HTTP and, when found, writes its name and thumbnail to the
 * stored peer; a null result changes nothing.
 */
package cn.valretia.mallshr.plugsdk.im

internal class ImCustomerStateOnReceiveRoomNotPeerUpdate constructor(
    private val state: ImCustomerState,
    private val mess: TableImCustomerMess
){

    suspend fun invoke(){
        val info = state.onPeerHttpInfo(mess.fromUid)
        if(info!=null){

            state.daoPeer.updatePeerInfo(
                mess.fromUid,
                info.name,
                info.thumb
            )

            //更新UI数据源
            state.peerList.updateThumbAndNameFindPeerId(
                mess.fromUid,
                info.name,
                info.thumb
            )

        }
    }

}
