// Stand-in for the Unity Ads SDK (3.x): its ad WebView, not the real SDK. The project only calls
// the static setWebContentsDebuggingEnabled it inherits from android.webkit.WebView.
package com.unity3d.ads.webview;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
