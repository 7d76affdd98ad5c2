// Stand-in for the Aliyun live push SDK (no registry serves it): camera facing.
package com.alivc.live.pusher;

public enum AlivcLivePushCameraTypeEnum { CAMERA_TYPE_FRONT, CAMERA_TYPE_BACK }
