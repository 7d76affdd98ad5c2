// Stand-in for the Aliyun live push SDK (no registry serves it): log levels.
package com.alivc.live.pusher;

public enum AlivcLivePushLogLevel { AlivcLivePushLogLevelAll }
