// Stand-in for the Aliyun live push SDK (no registry serves it): how the preview fills its view.
package com.alivc.live.pusher;

/**
 * Only aspect fill exists here; the SDK also has scale-fill and aspect-fit modes.
 */
public enum AlivcPreviewDisplayMode { ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL }
