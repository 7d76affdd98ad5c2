// Stand-in for the Tencent COS SDK (no registry serves it): a provider that fetches credentials again once the held ones expire.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials held;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();

    public synchronized QCloudLifecycleCredentials getCredentials() {
        if (held == null || !held.isValid()) held = fetchNewCredentials();
        return held;
    }
}
