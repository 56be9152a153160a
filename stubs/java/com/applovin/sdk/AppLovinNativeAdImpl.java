// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

import android.content.Context;
import android.view.View;

/**
 * Native ad of one zone: a title, a body and a call-to-action, rendered into a view on request.
 */
public class AppLovinNativeAdImpl extends AppLovinAd {

    public AppLovinNativeAdImpl(String zoneId) {
        super(zoneId, false);
    }

    /**
     * A new view of this ad each call; a click on it or its button reports onAdClicked.
     */
    public View getView(Context context) {
        return nativeView(context, "AppLovin " + unitId, "Native ad of zone " + unitId);
    }
}
