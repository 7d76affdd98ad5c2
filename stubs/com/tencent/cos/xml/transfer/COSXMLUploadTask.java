// Stand-in for the Tencent COS SDK (no registry serves it): an upload running on its own thread.
// The outcome is kept, so a listener set after the upload ended still hears it.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {
    interface Job {
        CosXmlResult run() throws CosXmlClientException, CosXmlServiceException;
    }

    private final CosXmlRequest request = new CosXmlRequest();
    private CosXmlResultListener listener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientError;
    private CosXmlServiceException serviceError;

    COSXMLUploadTask(Job job) {
        Thread t = new Thread(() -> {
            CosXmlResult r = null;
            CosXmlClientException ce = null;
            CosXmlServiceException se = null;
            try {
                r = job.run();
            } catch (CosXmlClientException e) {
                ce = e;
            } catch (CosXmlServiceException e) {
                se = e;
                // A server refusal fills clientException too here, whereas the SDK then passes
                // only serviceException and leaves clientException null.
                ce = new CosXmlClientException(e.statusCode, "the server refused the upload", e);
            } catch (RuntimeException e) {
                ce = new CosXmlClientException(-1, String.valueOf(e), e);
            }
            CosXmlResultListener l;
            synchronized (this) {
                done = true;
                result = r;
                clientError = ce;
                serviceError = se;
                l = listener;
            }
            if (l != null) deliver(l);
        }, "cos-upload");
        t.setDaemon(true);
        t.start();
    }

    public void setCosXmlResultListener(CosXmlResultListener l) {
        synchronized (this) {
            listener = l;
            if (!done) return;
        }
        deliver(l);
    }

    private void deliver(CosXmlResultListener l) {
        if (clientError == null) l.onSuccess(request, result);
        else l.onFail(request, clientError, serviceError);
    }
}
