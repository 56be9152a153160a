/*
 * Receives the result of the Tapjoy SDK connection that TapjoyVideoAd.connectSdk starts. On
 * success it goes on to request video content through the owner's loadVideo. On failure it clears
 * the owner's loading flag and reports an error.
 */
package com.telvano.lib.nads.tapjoy;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.AdManager;
import com.tapjoy.TJConnectListener;

class TapjoyConnectCallback implements TJConnectListener {
    final TapjoyVideoAd owner;

    TapjoyConnectCallback(TapjoyVideoAd videoAd) {
        owner = videoAd;
    }

    @Override
        public void onConnectSuccess() {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo onConnectSuccess --");
            }
    		this.owner.loadVideo();
    		
        }

    @Override
        public void onConnectFailure() {
            if (AppLog.isEnabled()) {
                AppLog.debug("TapjoyVideo onConnectFailure --");
            }
            this.owner.loading = false;
            // The failure goes to AdManager's shared adapter listener with a newly built AdBase,
            // not to the owner's own adListener.
            AdManager.getInstance()
            .adapterListener
            .onAdError(new AdBase("tapjoy", "APP_KEY"),
                    "tapjoy sdk connect fail!", null);
        }
}
