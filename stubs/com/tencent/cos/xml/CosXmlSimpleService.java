// Stand-in for the Tencent COS SDK (no registry serves it): the service that stores objects.
// Every bucket and region maps to the stand-in API server, the host part of the system property
// "mallshr.api" (read as the app's AppConfig reads it): an object is PUT to <host>/tx/<key> with the
// temporary credential's session token as Authorization, and is served back at the same address.
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentials;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentials) {
        this.context = context;
        this.config = config;
        this.credentials = credentials;
    }

    /** Stores data (or, when null, the content at uri) under key and says where it is served. */
    public CosXmlResult putObject(String bucket, String key, Uri uri, byte[] data)
            throws CosXmlClientException, CosXmlServiceException {
        if (data == null) data = read(uri);
        QCloudLifecycleCredentials c = credentials.getCredentials();
        // Only the session token is sent, as the Authorization value itself; the SDK instead signs
        // each request with the secret key and sends the token in a header of its own.
        String token = c instanceof SessionQCloudCredentials ? ((SessionQCloudCredentials) c).getToken() : "";
        String api = System.getProperty("mallshr.api");
        if (api == null) api = "https://liveapi.shop.example/shr/v1/";
        int cut = api.indexOf("/shr/");
        String url = (cut < 0 ? api : api.substring(0, cut)) + "/tx/" + key;
        int status;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Authorization", token);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (in != null) in.close();
            conn.disconnect();
        } catch (IOException e) {
            throw new CosXmlClientException(-1, "upload to " + url + " failed: " + e, e);
        }
        if (status / 100 != 2) throw new CosXmlServiceException(status, body);
        CosXmlResult result = new CosXmlResult();
        result.accessUrl = url;
        return result;
    }

    private byte[] read(Uri uri) throws CosXmlClientException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("no content");
            return in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            throw new CosXmlClientException(-1, "cannot read " + uri + ": " + e, e);
        }
    }
}
