// Stand-in for the Aliyun player SDK (no registry serves it): the stream player, as a renderer stand-in.
// prepare() reports loading and then, with auto-play on, the auto-play start, on the main thread;
// nothing is fetched or drawn. A source without a URL is reported through the error listener.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;

public class AliPlayer {
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
    private IPlayer.OnLoadingStatusListener loadingListener;
    private IPlayer.OnInfoListener infoListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnErrorListener errorListener;
    private boolean autoPlay, released;
    private Surface surface;
    private UrlSource source;
    private int session; // bumped by prepare/stop/release so reports of an older session are dropped

    AliPlayer() {
    }

    public IPlayer.ScaleMode getScaleMode() { return scaleMode; }

    public void setScaleMode(IPlayer.ScaleMode mode) { scaleMode = mode; }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) { loadingListener = l; }

    public void setOnInfoListener(IPlayer.OnInfoListener l) { infoListener = l; }

    /** A live stream has no end, so the stand-in never completes. */
    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(IPlayer.OnErrorListener l) { errorListener = l; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setSurface(Surface surface) { this.surface = surface; }

    /**
     * Empty here; the SDK passes the surface's new size to its renderer so the video is redrawn to
     * fit.
     */
    public void surfaceChanged() {
    }

    public void setDataSource(UrlSource source) { this.source = source; }

    public void prepare() {
        if (released) throw new IllegalStateException("player released");
        int s = ++session;
        String url = source == null ? null : source.getUri();
        boolean play = autoPlay;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (s != session) return;
            if (url == null || url.isEmpty()) {
                if (errorListener != null) errorListener.onError(new ErrorInfo(-1, "no data source"));
                return;
            }
            if (loadingListener != null) {
                loadingListener.onLoadingBegin();
                // Fixed at 100 percent and no speed here; the SDK reports the real buffering
                // percentage and network speed.
                loadingListener.onLoadingProgress(100, 0f);
                loadingListener.onLoadingEnd();
            }
            if (play && infoListener != null) infoListener.onInfo(new InfoBean(InfoBean.Code.AutoPlayStart, url));
        });
    }

    public void stop() { session++; }

    public void release() {
        session++;
        released = true;
        surface = null;
        loadingListener = null;
        infoListener = null;
        completionListener = null;
        errorListener = null;
    }
}
