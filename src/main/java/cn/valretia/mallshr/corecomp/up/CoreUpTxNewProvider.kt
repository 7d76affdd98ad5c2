/*
 * Gives the COS SDK one fixed set of temporary session credentials taken from a fetched token.
 */
package cn.valretia.mallshr.corecomp.up

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class CoreUpTxNewProvider(
    val tmpSecretId: String,
    val tmpSecretKey: String,
    val sessionToken: String,
    val expiredTime: Long,
    val startTime: Long,
) : BasicLifecycleCredentialProvider() {
    /**
     * Builds credentials from the stored values on each call, so it never obtains a newer key. The
     * start time is passed before the expiry.
     */
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        return SessionQCloudCredentials(
            tmpSecretId, tmpSecretKey, sessionToken,
            startTime, expiredTime
        )
    }
}
