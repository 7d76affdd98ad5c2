// Stand-in for the Aliyun live push SDK (no registry serves it): player error kinds (the stand-in fetches no stream, so it raises none).
package com.alivc.live.player.annotations;

public enum AlivcLivePlayError { }
