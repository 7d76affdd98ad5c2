// Stand-in for the Aliyun live push SDK (no registry serves it): push statistics (nothing is sent, so none are reported).
package com.alivc.live.pusher;

/**
 * Empty here; the SDK's class carries bitrate, frame-rate and similar push figures.
 */
public class AlivcLivePushStatsInfo { }
