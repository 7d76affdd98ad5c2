// Stand-in for the Aliyun live push SDK (no registry serves it): what the pusher is set up with.
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLiveMode;

public class AlivcLivePushConfig {
    private AlivcLiveMode livePushMode = AlivcLiveMode.AlivcLiveBasicMode;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;

    public AlivcLiveMode getLivePushMode() { return livePushMode; }

    public void setLivePushMode(AlivcLiveMode mode) { livePushMode = mode; }

    public void setResolution(AlivcResolutionEnum resolution) { this.resolution = resolution; }

    public AlivcPreviewOrientationEnum getPreviewOrientation() { return previewOrientation; }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum o) { previewOrientation = o; }

    public AlivcLivePushCameraTypeEnum getCameraType() { return cameraType; }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) { cameraType = type; }

    /** Video width in pixels: the short side in portrait, the long side in landscape. */
    public int getWidth() { return portrait() ? resolution.shortSide : resolution.longSide; }

    public int getHeight() { return portrait() ? resolution.longSide : resolution.shortSide; }

    private boolean portrait() {
        return previewOrientation == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    }
}
