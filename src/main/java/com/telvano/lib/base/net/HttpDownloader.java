/*
 * Runs HTTP requests on a cached thread pool. download fetches a URL and reports the result to its
 * callback, while post sends a JSON body and only logs failures. Both go through fetch, which
 * buffers the whole body in memory.
 */
package com.telvano.lib.base.net;

import com.telvano.lib.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** HTTP off the main thread; callbacks run on the download thread. */
public class HttpDownloader {
    /**
     * A cached pool starts a new thread when none is idle, so requests do not queue behind each
     * other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void download(final DownloadRequest request, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadResponse response;
                try {
                    response = fetch(request, null);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                // Called after the try, so a callback that throws is not turned into an onFailure.
                callback.onResponse(response);
            }
        });
    }

    /** Posts a body and forgets the answer. */
    public static void post(final String url, final String body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(new DownloadRequest(url), body);
                } catch (IOException e) {
                    AppLog.error("post failed: " + url, e);
                }
            }
        });
    }

    private static DownloadResponse fetch(DownloadRequest request, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        // A stuck connect or a silent read gives up after 15 seconds.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // A body makes the request a POST with a UTF-8 JSON body; otherwise the connection's
            // default GET is used.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, becomes an
            // IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return new DownloadResponse(bytes.toByteArray());
        } finally {
            // The disconnect runs on success and failure alike, which releases the connection.
            conn.disconnect();
        }
    }
}
