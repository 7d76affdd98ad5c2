/*
 * Wraps a TxToken payload with an error code and message, all defaulted.
 */
package cn.valretia.mallshr.corecomp.up

data class HttpTxToken(
    val errorCode: Int = 0,
    val errorMsg: String = "",
    val data: TxToken = TxToken()
)
