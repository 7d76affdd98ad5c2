// Stand-in for the Aliyun live push SDK (no registry serves it): playback statistics (nothing is fetched, so none are reported).
package com.alivc.live.player;

public class AlivcLivePlayerStatsInfo { }
