/*
 * Immutable holder of the URL that HttpDownloader fetches.
 */
package com.telvano.lib.base.net;

public class DownloadRequest {
    public final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }
}
