/*
 * Carries an error code, a message, a status and DataPayCom data, each with a default.
 */
package cn.valretia.mallshr.dataset

data class DataPayHttp(
    val errorCode: Int = 0,
    val errorMsg: String = "",
    val status: String = "",
    val data: DataPayCom = DataPayCom()
)
