package com.telvano.lib.base.net;

public class DownloadResponse {
    public final DownloadRequest request;
    public final int code;
    public final byte[] data;

    public DownloadResponse(DownloadRequest request, int code, byte[] data) {
        this.request = request;
        this.code = code;
        this.data = data;
    }
}
