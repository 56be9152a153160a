/*
 * Relays Inneractive video playback events to the owning adapter's adListener: completion becomes
 * onAdViewEnd, a player error becomes onAdError, and progress updates are ignored.
 */
package com.telvano.lib.nads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class InneractiveVideoListener implements VideoContentListener {

    final InneractiveAd owner;

    InneractiveVideoListener(InneractiveAd adAdapter) {
        this.owner = adAdapter;
    }

    @Override
    public void onProgress(int total, int position) {

    }

    @Override
    public void onCompleted() {
        owner.adListener.onAdViewEnd(owner.ad);
    }

    @Override
    public void onPlayerError() {
        owner.adListener.onAdError(owner.ad, "show ad failed!", null);
    }
}
