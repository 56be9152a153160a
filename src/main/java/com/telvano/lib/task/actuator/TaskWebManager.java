/*
 * Singleton that prepares a WebView for task pages. It turns off scroll bars and the scroll
 * container, enables JavaScript with DOM storage off and no caching, and can replace the user
 * agent. It then installs a TaskWebViewClient and a TaskWebChromeClient bound to this manager.
 * Callers use getInstance().configure, and a null WebView is left untouched.
 */
package com.telvano.lib.task.actuator;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvano.lib.util.DeviceUtils;

public class TaskWebManager {
    private static final TaskWebManager instance = new TaskWebManager();
    private final String tag = "TaskWebActivityManager";

    private TaskWebManager() {
    }

    public static TaskWebManager getInstance() {
        return instance;
    }

    public void configure(Activity context, WebView webView, boolean keepUserAgent, TextView title) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollContainer(false);
            configureSettings(context, webView, keepUserAgent);
            bindWebViewClient(webView);
            // The chrome client gets the activity for prompt handling and the title view for page
            // titles; a null title view only turns off title display.
            bindChromeClient(context, webView, title);
        }
    }

    private void configureSettings(Activity context, WebView webView, boolean keepUserAgent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(false);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Unless the caller keeps the default, the user agent is replaced by "ua" plus a label
        // chosen by DeviceUtils.isTablet, so a tablet sends "uadevice_pad" and a phone
        // "uadevice_phone".
        if (!keepUserAgent) {
            settings.setUserAgentString("ua" + (DeviceUtils.isTablet(context) ? "device_pad" : "device_phone"));
        }
    }

    private void bindWebViewClient(WebView webView) {
        webView.setWebViewClient(new TaskWebViewClient(this));
    }

    private void bindChromeClient(Activity context, WebView webView, TextView title) {
        webView.setWebChromeClient(new TaskWebChromeClient(this, context, title));
    }
}
