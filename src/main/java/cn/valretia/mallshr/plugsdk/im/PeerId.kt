/*
 * Wraps one Long peer id; data-class equality compares only that value.
 */
package cn.valretia.mallshr.plugsdk.im

data class PeerId(
    val peerId: Long,
)
