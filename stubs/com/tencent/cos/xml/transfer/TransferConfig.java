// Stand-in for the Tencent COS SDK (no registry serves it): transfer settings (the stand-in sends every object in one request).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
