/*
 * Immutable message row; messId has no default and must always be passed.
 */
package cn.valretia.mallshr.plugsdk.im

data class BarrageMessItem(
    val messId: Long,
    val userId: Long = 0,
    val userName: String = "",
    val userThumb: String = "",
    val desc: String = ""
)
