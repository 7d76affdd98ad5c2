// Stand-in for the Tencent COS SDK (no registry serves it): a stored object's result.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    /** Where the stored object is served. */
    public String accessUrl;
}
