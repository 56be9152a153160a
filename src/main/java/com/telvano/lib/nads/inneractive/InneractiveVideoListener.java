package com.telvano.lib.nads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Forwards video playback events for the ad held by the adapter; progress ticks are ignored.
 */
class InneractiveVideoListener implements VideoContentListener {

    final InneractiveAd ad;

    InneractiveVideoListener(InneractiveAd adAdapter) {
        this.ad = adAdapter;
    }

    @Override
    public void onProgress(int total, int position) {

    }

    @Override
    public void onCompleted() {
        ad.adListener.onAdViewEnd(ad.ad);
    }

    @Override
    public void onPlayerError() {
        // A playback error is reported as an error with no exception attached.
        ad.adListener.onAdError(ad.ad, "show ad failed!", null);
    }
}
