package com.telvano.lib.nads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

/**
 * Tracks load state on the adapter: both outcomes clear loading, and only success sets loaded.
 */
class InneractiveRequestListener implements InneractiveAdSpot.RequestListener {

    final InneractiveAd ad;

    InneractiveRequestListener(InneractiveAd adAdapter) {
        this.ad = adAdapter;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
        ad.loaded = false;
        ad.loading = false;
        ad.adListener.onAdError(ad.ad, "Failed loading Square! with error: " + inneractiveErrorCode, null);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        ad.loaded = true;
        ad.loading = false;
        ad.adListener.onAdLoadSucceeded(ad.ad);
    }
}
