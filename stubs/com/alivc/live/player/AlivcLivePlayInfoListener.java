// Stand-in for the Aliyun live push SDK (no registry serves it): the interactive player's callbacks.
package com.alivc.live.player;

import com.alivc.live.annotations.AlivcLiveNetworkQuality;
import com.alivc.live.player.annotations.AlivcLivePlayError;

public interface AlivcLivePlayInfoListener {
    void onPlayStarted();

    void onPlayStopped();

    void onFirstVideoFrameDrawn();

    void onError(AlivcLivePlayError code, String msg);

    void onPlayerStatistics(AlivcLivePlayerStatsInfo statsInfo);

    void onNetworkQualityChanged(AlivcLiveNetworkQuality upQuality, AlivcLiveNetworkQuality downQuality);

    void onVideoResolutionChanged(int width, int height);
}
