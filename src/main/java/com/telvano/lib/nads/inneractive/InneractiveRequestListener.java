/*
 * Receives the result of an Inneractive ad request and records it on the owning adapter. loading
 * is cleared in both cases and loaded is set only on success, then the adapter's adListener is
 * told.
 */
package com.telvano.lib.nads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class InneractiveRequestListener implements InneractiveAdSpot.RequestListener {

    final InneractiveAd owner;

    InneractiveRequestListener(InneractiveAd adAdapter) {
        this.owner = adAdapter;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
        // The SDK error code is appended to the message text; no exception exists here, so the
        // third argument is null.
        owner.loaded = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.ad, "Failed loading Square! with error: " + inneractiveErrorCode, null);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }
}
