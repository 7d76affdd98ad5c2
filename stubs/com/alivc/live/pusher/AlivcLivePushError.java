// Stand-in for the Aliyun live push SDK (no registry serves it): an error the pusher reports.
package com.alivc.live.pusher;

public class AlivcLivePushError {
    public final int code;
    public final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
