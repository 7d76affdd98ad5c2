// Stand-in for the Aliyun live push SDK (no registry serves it): preview orientation.
package com.alivc.live.pusher;

/**
 * The SDK also has a landscape home-right orientation.
 */
public enum AlivcPreviewOrientationEnum { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_LEFT }
