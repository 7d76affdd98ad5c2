// Stand-in for the Aliyun live push SDK (no registry serves it): the interactive player, as a renderer stand-in.
// It takes a view and a URL and reports starting, first frame and stopping on the main thread;
// nothing is fetched or drawn.
package com.alivc.live.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alivc.live.annotations.AlivcLiveMode;

public class AlivcLivePlayerImpl implements AlivcLivePlayer {
    private AlivcLivePlayConfig config = new AlivcLivePlayConfig();
    private AlivcLivePlayInfoListener listener;
    private FrameLayout view;
    private boolean playing, destroyed;
    private int session; // bumped on every start/stop so late reports of an older session are dropped

    public AlivcLivePlayerImpl(Context context, AlivcLiveMode mode) {
    }

    @Override
    public void setPlayInfoListener(AlivcLivePlayInfoListener listener) { this.listener = listener; }

    @Override
    public void setupWithConfig(AlivcLivePlayConfig config) { this.config = config; }

    @Override
    public int setPlayView(FrameLayout view) {
        if (destroyed || view == null) return -1;
        this.view = view;
        return 0;
    }

    @Override
    public int startPlay(String url) {
        if (destroyed || view == null || url == null || url.isEmpty()) return -1;
        playing = true;
        int s = ++session;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (s == session && listener != null) {
                listener.onPlayStarted();
                listener.onFirstVideoFrameDrawn();
            }
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        if (destroyed) return -1;
        session++;
        if (playing && listener != null) listener.onPlayStopped();
        playing = false;
        return 0;
    }

    @Override
    public void destroy() {
        session++;
        destroyed = true;
        playing = false;
        view = null;
        listener = null;
    }
}
