package com.telvano.lib.nads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

class TapjoyVideoCallback implements TJPlacementVideoListener {
    final TapjoyVideoAd owner;

    TapjoyVideoCallback(TapjoyVideoAd videoAd) {
        owner = videoAd;
    }

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {
    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String error) {
        // Playback errors use the same onAdError path as load errors.
        owner.adListener.onAdError(this.owner.ad, error, null);
    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {
        // Completion reports view end, then the reward, only when the owner's rewardable flag is
        // set: a video closed before its end gets none.
        owner.adListener.onAdViewEnd(this.owner.ad);
        if (owner.rewardable) {
            owner.adListener.onRewarded(this.owner.ad);
        }
    }
}
