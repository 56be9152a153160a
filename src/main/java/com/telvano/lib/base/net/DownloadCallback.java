/*
 * Receives the outcome of one download: either an IOException or the response body.
 */
package com.telvano.lib.base.net;

import java.io.IOException;

public interface DownloadCallback {
    void onFailure(DownloadRequest request, IOException e);

    void onResponse(DownloadResponse response);
}
