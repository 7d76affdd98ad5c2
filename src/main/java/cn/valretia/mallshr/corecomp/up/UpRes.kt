/*
 * Result holding an error code, message and media id, all defaulted.
 */
package cn.valretia.mallshr.corecomp.up

data class UpRes(
    val errorCode: Int = 0,
    val errorMsg: String = "",
    val mediaId: String = ""
)
