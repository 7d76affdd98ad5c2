// Stand-in for the Aliyun live push SDK (no registry serves it): the interactive player's settings.
package com.alivc.live.player;

public class AlivcLivePlayConfig {
    public boolean isFullScreen;
}
