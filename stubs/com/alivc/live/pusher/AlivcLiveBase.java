// Stand-in for the Aliyun live push SDK (no registry serves it): SDK registration and its licence check.
// Only the maker's licence service can grant the licence, and no stand-in can, so the check
// always refuses; AlivcLivePusher refuses every push for the same reason.
package com.alivc.live.pusher;

import com.alivc.live.pusher.AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode;

public class AlivcLiveBase {
    private static AlivcLiveBaseListener listener;
    private static boolean registered;

    public static void setListener(AlivcLiveBaseListener l) {
        listener = l;
    }

    /** The stand-in writes no SDK log, so every level is accepted and nothing more happens. */
    public static void setLogLevel(AlivcLivePushLogLevel level) {
    }

    public static void registerSDK() {
        registered = true;
        AlivcLiveBaseListener l = listener;
        if (l != null) l.onLicenceCheck(licenceResult(), "no licence is granted to this stand-in");
    }

    static AlivcLiveLicenseCheckResultCode licenceResult() {
        return registered ? AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeLicenseError
                : AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeUninitialized;
    }
}
