/*
 * Keeps downloaded resources as files in a telvano_res folder under the app's cache directory, one
 * file per url, named from the url's sanitized last segment. Both cache and loadImage go through
 * download: an existing file is shown at once, otherwise the url is fetched with HttpDownloader
 * and the response bytes are written to that path before showing. Showing happens only when an
 * ImageView was passed, and it is posted to the main looper. Every path starts from getCachedPath,
 * so nothing is cached or shown until PluginContext.context is set.
 */
package com.telvano.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telvano.lib.base.net.DownloadCallback;
import com.telvano.lib.base.net.DownloadRequest;
import com.telvano.lib.base.net.DownloadResponse;
import com.telvano.lib.base.net.HttpDownloader;
import com.telvano.lib.plugin.PluginContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads resources (task images, ad icons) into the app's cache folder. */
public class ApiClient {
    /**
     * Created eagerly; the class holds no other fields, so callers share nothing but the files on
     * disk.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /** Local path of a url's cached copy: the cache folder plus the url's last segment. */
    public static String getCachedPath(String url) {
        if (url == null || PluginContext.context == null) return null;
        File dir = new File(PluginContext.context.getCacheDir(), "telvano_res");
        // lastIndexOf gives -1 for a url without '/', so the whole url becomes the name;
        // characters other than letters, digits, dot, underscore and hyphen become '_', e.g.
        // ".../icons/ad 1.png" gives "ad_1.png".
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(dir, name).getAbsolutePath();
    }

    public boolean isCached(String url) {
        String path = getCachedPath(url);
        return path != null && new File(path).exists();
    }

    /** Starts caching the resource in the background. */
    public void cache(String url) {
        download(url, null);
    }

    public void loadImage(String url, final ImageView view) {
        download(url, view);
    }

    private void download(final String url, final ImageView view) {
        final String path = getCachedPath(url);
        if (path == null) return;
        // An existing file is reused with no download, so this method never refreshes a cached
        // copy.
        if (new File(path).exists()) {
            show(path, view);
            return;
        }
        HttpDownloader.download(new DownloadRequest(url), new DownloadCallback() {
            @Override
            public void onFailure(DownloadRequest request, IOException e) {
                AppLog.error("resource download failed: " + url, e);
            }

            @Override
            public void onResponse(DownloadResponse response) {
                File file = new File(path);
                // The folder is created on first write; if mkdirs fails, the FileOutputStream
                // below throws and is handled there.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                } catch (IOException e) {
                    AppLog.error(e);
                    // A failed write returns before show, so the view keeps its current image.
                    return;
                }
                show(path, view);
            }
        });
    }

    private static void show(final String path, final ImageView view) {
        if (view == null) return;
        // ImageView may only be changed on the UI thread, so decoding and setting the bitmap are
        // posted there, whatever thread the download callback uses.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // A file that does not decode as an image leaves the view unchanged.
                if (bitmap != null) view.setImageBitmap(bitmap);
            }
        });
    }
}
