/*
 * Carries only an error code, a message and a status, which default to zero or empty.
 */
package cn.valretia.mallshr.dataset

data class DataPayQueryHttp(
    val errorCode: Int = 0,
    val errorMsg: String = "",
    val status: String = ""
)
