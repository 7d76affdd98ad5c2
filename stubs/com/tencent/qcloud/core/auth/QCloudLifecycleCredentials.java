// Stand-in for the Tencent COS SDK (no registry serves it): credentials that hold from a start to an expiry time (epoch seconds).
package com.tencent.qcloud.core.auth;

public abstract class QCloudLifecycleCredentials {
    private final long expiredTime;

    protected QCloudLifecycleCredentials(long startTime, long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isValid() {
        return System.currentTimeMillis() / 1000 <= expiredTime;
    }
}
