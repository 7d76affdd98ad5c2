// Stand-in for the Aliyun live push SDK (no registry serves it): receives the licence check result.
package com.alivc.live.pusher;

public abstract class AlivcLiveBaseListener {
    public abstract void onLicenceCheck(AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode result, String reason);
}
