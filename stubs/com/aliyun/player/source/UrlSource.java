// Stand-in for the Aliyun player SDK (no registry serves it): a stream given by URL.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }
}
