// Stand-in for the Aliyun live push SDK (no registry serves it): the camera pusher, as a device stand-in.
// It keeps its config, preview, camera and resolution state and reports through its listeners on
// the main thread; nothing is captured, drawn or sent. Pushing needs the licence that
// AlivcLiveBase always refuses, so every push is refused through onSDKError.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.view.SurfaceView;

import com.alivc.live.annotations.AlivcLiveMode;

public class AlivcLivePusher {
    private AlivcLivePushConfig config; // null before init and after destroy
    private AlivcPreviewDisplayMode previewMode;
    private boolean previewing;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushInfoListener infoListener;
    /**
     * Kept but never called in this stub; the SDK reports network events such as a poor connection
     * or a reconnection through this listener.
     */
    private AlivcLivePushNetworkListener networkListener;

    public void init(Context context, AlivcLivePushConfig config) {
        if (this.config != null) throw new IllegalStateException("pusher already initialised");
        if (context == null || config == null) throw new IllegalArgumentException("context and config are required");
        this.config = config;
    }

    private AlivcLivePushConfig ready() {
        if (config == null) throw new IllegalStateException("pusher not initialised");
        return config;
    }

    public void setPreviewMode(AlivcPreviewDisplayMode mode) {
        ready();
        previewMode = mode;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener l) { errorListener = l; }

    public void setLivePushInfoListener(AlivcLivePushInfoListener l) { infoListener = l; }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener l) { networkListener = l; }

    public void startPreview(SurfaceView view) { preview(view); }

    public void startPreview(Context context, FrameLayout view, boolean isAnchor) { preview(view); }

    private void preview(View view) {
        ready();
        if (view == null) throw new IllegalArgumentException("no preview view");
        previewing = true;
        post(() -> {
            if (previewing && infoListener != null) {
                infoListener.onPreviewStarted(this);
                infoListener.onFirstFramePreviewed(this);
            }
        });
    }

    /** Accepts the request; the licence refusal then arrives through onSDKError. */
    public void startPushAsync(String url) {
        ready();
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("no push url");
        String reason = "push refused, licence check: " + AlivcLiveBase.licenceResult();
        post(() -> {
            if (config != null && errorListener != null) errorListener.onSDKError(this, new AlivcLivePushError(-1, reason));
        });
    }

    /** No push ever starts (see startPushAsync), so there is never one to stop. */
    public void stopPush() {
        ready();
        throw new IllegalStateException("not pushing");
    }

    public void switchCamera() {
        AlivcLivePushConfig c = ready();
        // Only the config's camera type flips here; the SDK switches live capture between the
        // front and back cameras.
        c.setCameraType(c.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT);
    }

    /**
     * Only the config changes here; the SDK pushes the live stream at the new resolution.
     */
    public void changeResolution(AlivcResolutionEnum resolution) { ready().setResolution(resolution); }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum o) { ready().setPreviewOrientation(o); }

    /** Mixing is only for interactive mode; returns 0 when the setting is taken, -1 otherwise. */
    public int setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig mix) {
        if (ready().getLivePushMode() != AlivcLiveMode.AlivcLiveInteractiveMode) return -1;
        StringBuilder params = new StringBuilder();
        if (mix != null && mix.mixStreams != null) {
            for (AlivcLiveMixStream s : mix.mixStreams) {
                params.append(s.userId).append(':').append(s.x).append(',').append(s.y).append(',')
                        .append(s.width).append('x').append(s.height).append(",z").append(s.zOrder).append(';');
            }
        }
        post(() -> {
            if (config != null && infoListener != null)
                infoListener.onSetLiveMixTranscodingConfig(this, mix != null, params.toString());
        });
        return 0;
    }

    public void destroy() {
        ready();
        if (previewing && infoListener != null) infoListener.onPreviewStopped(this);
        previewing = false;
        config = null;
        errorListener = null;
        infoListener = null;
        networkListener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
