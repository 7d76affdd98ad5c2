// Stand-in for the Tencent COS SDK (no registry serves it): a temporary key pair with its session token.
// The stand-in server authorises by the session token alone, so the key pair signs nothing.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials extends QCloudLifecycleCredentials {
    private final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        super(startTime, expiredTime);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
