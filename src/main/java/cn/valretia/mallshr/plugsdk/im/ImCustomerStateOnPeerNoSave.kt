/*
 * Looks up a peer over HTTP, then stores its name and thumbnail, or calls updatePeerInfoNo when
 * the lookup returns null.
 */
package cn.valretia.mallshr.plugsdk.im

internal class ImCustomerStateOnPeerNoSave constructor(
    private val state: ImCustomerState,
    private val peerId: Long
) {

    suspend fun invoke(){

        val info = state.onPeerHttpInfo(peerId)

        if(info == null){

            val res = state.daoPeer.updatePeerInfoNo(peerId)
            println("=======>2更新状态$res")

        }else{
            val res = state.daoPeer.updatePeerInfo(peerId, info.name, info.thumb)
            println("=======>1更新状态$res")

        }

    }

}
