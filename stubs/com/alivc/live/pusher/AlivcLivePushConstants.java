// Stand-in for the Aliyun live push SDK (no registry serves it): licence check results.
package com.alivc.live.pusher;

public class AlivcLivePushConstants {
    public enum AlivcLiveLicenseCheckResultCode {
        AlivcLiveLicenseCheckResultCodeSuccess,
        AlivcLiveLicenseCheckResultCodeCertInvalid,
        AlivcLiveLicenseCheckResultCodeCertExpired,
        AlivcLiveLicenseCheckResultCodeLicenseExpired,
        AlivcLiveLicenseCheckResultCodeAppIdInvalid,
        AlivcLiveLicenseCheckResultCodeLicenseError,
        AlivcLiveLicenseCheckResultCodeBusinessInvalid,
        AlivcLiveLicenseCheckResultCodePlatformInvalid,
        AlivcLiveLicenseCheckResultCodeUninitialized
    }
}
