// Stand-in for the Aliyun live push SDK (no registry serves it): why the server drops a pusher (the stand-in sends nothing, so nothing is dropped).
package com.alivc.live.annotations;

public enum AlivcLivePushKickedOutType { }
