// Stand-in for the Aliyun live push SDK (no registry serves it): the interactive (co-host) player. Calls returning int give 0 on success.
package com.alivc.live.player;

import android.widget.FrameLayout;

public interface AlivcLivePlayer {
    void setPlayInfoListener(AlivcLivePlayInfoListener listener);

    void setupWithConfig(AlivcLivePlayConfig config);

    int setPlayView(FrameLayout view);

    int startPlay(String url);

    int stopPlay();

    void destroy();
}
