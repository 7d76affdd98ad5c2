// Stand-in for the Aliyun player SDK (no registry serves it): a player error.
package com.aliyun.player.bean;

public class ErrorInfo {
    public final int code;
    public final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
