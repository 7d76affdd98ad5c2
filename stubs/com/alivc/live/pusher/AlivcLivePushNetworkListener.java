// Stand-in for the Aliyun live push SDK (no registry serves it): the pusher's network callbacks.
package com.alivc.live.pusher;

import com.alivc.live.annotations.AlivcLiveNetworkQuality;

public interface AlivcLivePushNetworkListener {
    void onNetworkPoor(AlivcLivePusher pusher);

    void onNetworkRecovery(AlivcLivePusher pusher);

    void onReconnectStart(AlivcLivePusher pusher);

    void onConnectionLost(AlivcLivePusher pusher);

    void onReconnectFail(AlivcLivePusher pusher);

    void onReconnectSucceed(AlivcLivePusher pusher);

    void onSendDataTimeout(AlivcLivePusher pusher);

    void onConnectFail(AlivcLivePusher pusher);

    void onNetworkQualityChanged(AlivcLiveNetworkQuality previous, AlivcLiveNetworkQuality current);

    /** Returns a fresh push URL. */
    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);

    void onPushURLTokenExpired(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);

    void onPacketsLost(AlivcLivePusher pusher);
}
