// Stand-in for the Aliyun live push SDK (no registry serves it): one stream placed on the mixed (transcoded) picture.
package com.alivc.live.pusher;

public class AlivcLiveMixStream {
    public String userId;
    public int x, y, width, height, zOrder;
}
