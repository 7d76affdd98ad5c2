// Stand-in for the Aliyun live push SDK (no registry serves it): push resolutions, as short side x long side.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    /**
     * The SDK has more sizes than these four, such as 180P and 480P.
     */
    RESOLUTION_360P(360, 640), RESOLUTION_540P(540, 960), RESOLUTION_720P(720, 1280), RESOLUTION_1080P(1080, 1920);

    final int shortSide, longSide;

    AlivcResolutionEnum(int shortSide, int longSide) {
        this.shortSide = shortSide;
        this.longSide = longSide;
    }
}
