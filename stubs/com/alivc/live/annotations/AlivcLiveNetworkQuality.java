// Stand-in for the Aliyun live push SDK (no registry serves it): network quality levels.
package com.alivc.live.annotations;

public enum AlivcLiveNetworkQuality { BAD, VERY_BAD, DISCONNECT }
