package com.telvano.lib.ads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

/**
 * Forwards video playback errors and completion (with the reward) to the shared listener; video
 * start is ignored.
 */
class TapjoyVideoListener implements TJPlacementVideoListener {
    final TapjoyVideoAd tapjoyAd;

    TapjoyVideoListener(TapjoyVideoAd tapjoyAd) {
        this.tapjoyAd = tapjoyAd;
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
    }

    @Override
    public void onVideoError(TJPlacement placement, String msg) {
        tapjoyAd.adListener.onAdError(tapjoyAd.ad, msg, null);
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        // Completion is reported as view-end, then the reward: only a video watched to its end
        // gets one.
        tapjoyAd.adListener.onAdViewEnd(tapjoyAd.ad);
        tapjoyAd.adListener.onRewarded(tapjoyAd.ad);
    }
}
