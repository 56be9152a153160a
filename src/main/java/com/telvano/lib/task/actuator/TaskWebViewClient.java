/*
 * WebViewClient installed by TaskWebManager. When AppLog is enabled it logs page start and finish.
 * It hands each finished page to WebViewHelper.onPageFinished and loads every navigation in the
 * same WebView.
 */
package com.telvano.lib.task.actuator;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.base.web.WebViewHelper;

class TaskWebViewClient extends WebViewClient {
    final TaskWebManager manager;

    TaskWebViewClient(TaskWebManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (AppLog.isEnabled()) {
            AppLog.debug("TaskWebActivityManager onPageStarted");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished load, including those started from shouldOverrideUrlLoading
        // below.
        WebViewHelper.onPageFinished(view);
        if (AppLog.isEnabled()) {
            AppLog.debug("TaskWebActivityManager onPageFinished");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a view present, each navigation is loaded into this same WebView, so link clicks
        // stay inside it instead of going to the system.
        if (view != null) {
            if (AppLog.isEnabled()) {
                AppLog.debug("TaskWebActivityManager shouldOverrideUrlLoading");
            }
            view.loadUrl(url);
            // Loaded here, so the WebView must not load it again.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
