// Stand-in for the Aliyun live push SDK (no registry serves it): the pusher's progress callbacks.
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLivePushKickedOutType;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);

    void onPreviewStopped(AlivcLivePusher pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onPushPaused(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushStopped(AlivcLivePusher pusher);

    void onPushRestarted(AlivcLivePusher pusher);

    void onFirstFramePreviewed(AlivcLivePusher pusher);

    void onFirstFramePushed(AlivcLivePusher pusher);

    void onDropFrame(AlivcLivePusher pusher, int beforeCount, int afterCount);

    void onAdjustBitrate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate);

    void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps);

    void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statistics);

    void onSetLiveMixTranscodingConfig(AlivcLivePusher pusher, boolean enabled, String params);

    void onKickedOutByServer(AlivcLivePusher pusher, AlivcLivePushKickedOutType type);

    void onRemoteUserEnterRoom(AlivcLivePusher pusher, String userId, boolean online);
}
