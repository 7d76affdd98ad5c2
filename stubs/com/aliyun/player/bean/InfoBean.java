// Stand-in for the Aliyun player SDK (no registry serves it): a player event.
package com.aliyun.player.bean;

public class InfoBean {
    /**
     * The SDK has many more event codes, such as loop start and position updates.
     */
    public enum Code { AutoPlayStart }

    public final Code code;
    public final String extraMsg;

    public InfoBean(Code code, String extraMsg) {
        this.code = code;
        this.extraMsg = extraMsg;
    }
}
