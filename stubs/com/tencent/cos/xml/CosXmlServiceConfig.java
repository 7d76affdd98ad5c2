// Stand-in for the Tencent COS SDK (no registry serves it): the service settings. Every bucket and region maps to the stand-in API server (see CosXmlSimpleService).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    /**
     * Unused here; the SDK builds the host from region and the scheme from https.
     */
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        https = b.https;
    }

    public static class Builder {
        private String region = "";
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
