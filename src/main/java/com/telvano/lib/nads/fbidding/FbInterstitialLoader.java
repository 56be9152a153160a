/*
 * Builds an InterstitialAd for the placement of the owner's current bid, attaches the owner's
 * listener, reports the load start and loads from the bid payload. bidResponse must be non-null
 * when this runs.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.InterstitialAd;

/**
 * 插屏广告加载
 *
 */
class FbInterstitialLoader implements Runnable {

    final FbiddingInterstitial owner;
    FbInterstitialLoader(FbiddingInterstitial owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.interstitialAd = new InterstitialAd(PluginContext.activity, owner.bidResponse.getPlacementId());
        owner.interstitialAd.setAdListener(owner.createAdListener());
        owner.adListener.onAdStartLoad(owner.ad);
        owner.interstitialAd.loadAdFromBid(owner.bidResponse.getPayload());
        // The bid is consumed once its payload is handed over, so hasValidBid is false from here
        // on.
        owner.bidResponse = null;
    }
}
