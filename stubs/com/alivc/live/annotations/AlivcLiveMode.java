// Stand-in for the Aliyun live push SDK (no registry serves it): the push/play mode.
package com.alivc.live.annotations;

public enum AlivcLiveMode { AlivcLiveBasicMode, AlivcLiveInteractiveMode }
