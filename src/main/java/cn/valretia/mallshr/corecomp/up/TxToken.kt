/*
 * Holds temporary credentials, bucket, region and times; defaults are empty strings and zero.
 */
package cn.valretia.mallshr.corecomp.up

data class TxToken(
    val token: String = "",
    val tmpSecretId: String = "",
    val currentTime: Long = 0,
    val bucketName: String = "",
    val tmpSecretKey: String = "",
    val expiredTime: Long = 0,
    val region: String = ""
)
