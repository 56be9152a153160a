package com.telvano.lib.ads.tapjoy;

import com.telvano.lib.nads.AdManager;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.util.AppLog;
import com.tapjoy.TJConnectListener;

/**
 * Relays the outcome of Tapjoy.connect; on success it continues into loadVideo.
 */
class TapjoyConnectListener implements TJConnectListener {
    final TapjoyVideoAd tapjoyAd;

    TapjoyConnectListener(TapjoyVideoAd tapjoyAd) {
        this.tapjoyAd = tapjoyAd;
    }

    @Override
    public void onConnectSuccess() {
        if (AppLog.isEnabled()) {
            AppLog.log("TapjoyVideo onConnectSuccess --");
        }
        tapjoyAd.loadVideo();
    }

    @Override
    public void onConnectFailure() {
        if (AppLog.isEnabled()) {
            AppLog.log("TapjoyVideo onConnectFailure --");
        }
        // This reports through the global AdManager listener using new AdBase("tapjoy",
        // "APP_KEY"), because the adapter's own ad may not describe the failed connect.
        AdManager.getInstance().adapterListener.onAdError(new AdBase("tapjoy", "APP_KEY"), "tapjoy sdk connect fail!", null);
    }
}
