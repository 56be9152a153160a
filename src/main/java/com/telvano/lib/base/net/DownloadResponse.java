/*
 * Holds the whole response body of one successful download as bytes.
 */
package com.telvano.lib.base.net;

public class DownloadResponse {
    public final byte[] data;

    public DownloadResponse(byte[] data) {
        this.data = data;
    }
}
