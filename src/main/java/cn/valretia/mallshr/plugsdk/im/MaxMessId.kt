/*
 * Wraps a single Long message id in an immutable data class.
 */
package cn.valretia.mallshr.plugsdk.im

data class MaxMessId(val messId: Long)
