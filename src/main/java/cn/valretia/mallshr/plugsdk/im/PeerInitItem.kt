/*
 * Holds a peer id together with a desc text and a Long timeAdd value.
 */
package cn.valretia.mallshr.plugsdk.im

data class PeerInitItem(
    val peerId: Long,
    val desc: String,
    val timeAdd: Long
)
