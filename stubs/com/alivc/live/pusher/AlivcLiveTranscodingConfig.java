// Stand-in for the Aliyun live push SDK (no registry serves it): the streams to mix in the cloud.
package com.alivc.live.pusher;

import java.util.List;

public class AlivcLiveTranscodingConfig {
    public List<AlivcLiveMixStream> mixStreams;
}
