/*
 * Immutable user id, name and thumb; the defaults give an empty entry.
 */
package cn.valretia.mallshr.plugsdk.im

data class BarrageLmItem(
    val userId: Long = 0,
    val userName: String = "",
    val userThumb: String = ""
)
