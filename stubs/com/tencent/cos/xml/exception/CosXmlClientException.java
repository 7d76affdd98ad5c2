// Stand-in for the Tencent COS SDK (no registry serves it): a failure on this side (reading the file, reaching the server, or the server refusing).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
