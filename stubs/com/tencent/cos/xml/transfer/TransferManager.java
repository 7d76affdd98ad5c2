// Stand-in for the Tencent COS SDK (no registry serves it): starts uploads through a service.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** uploadId names an earlier upload to resume; the stand-in always sends the whole file. */
    public COSXMLUploadTask upload(String bucket, String key, Uri uri, String uploadId) {
        return new COSXMLUploadTask(() -> service.putObject(bucket, key, uri, null));
    }

    public COSXMLUploadTask upload(String bucket, String key, byte[] data) {
        return new COSXMLUploadTask(() -> service.putObject(bucket, key, null, data));
    }
}
