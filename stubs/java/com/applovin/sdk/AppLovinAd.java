// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

import android.text.TextUtils;

import standin.StandInAd;

/**
 * One ad of an ad unit (zone). A load fills it unless the unit id is empty or the SDK was not
 * started; a filled ad shows once.
 */
public class AppLovinAd extends StandInAd {

    AppLovinAd(String unitId, boolean rewarded) {
        super(unitId, rewarded);
    }

    public void setAdListener(AppLovinAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread.
     */
    public void load() {
        deliverLoad(AppLovinSdk.context == null ? "sdk not initialized"
                : TextUtils.isEmpty(unitId) ? "empty zone id" : null);
    }

    public void show() {
        play();
    }
}
