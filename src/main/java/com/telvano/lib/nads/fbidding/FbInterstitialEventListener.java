/*
 * Forwards the Facebook interstitial's lifecycle events to the owner's adListener and keeps the
 * owner's loaded and loading flags in step. A load success sets loaded and clears loading, while
 * dismissal or an error clears both; the display event is ignored, and clicks and impressions pass
 * straight through.
 */
package com.telvano.lib.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * 插屏广告回调事件监听器
 *
 */
class FbInterstitialEventListener implements InterstitialAdListener {

    final FbiddingInterstitial owner;
    FbInterstitialEventListener(FbiddingInterstitial owner) { this.owner = owner; }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.loaded = false;
        owner.loading = false;

        owner.adListener.onAdClosed(owner.ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.loaded = false;
        owner.loading = false;

        // The error text is the error code followed by " Message: ->" and the message, and no
        // exception is passed on.
        owner.adListener.onAdError(owner.ad,"" + adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(),null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        owner.adListener.onAdShow(owner.ad);
    }

}
