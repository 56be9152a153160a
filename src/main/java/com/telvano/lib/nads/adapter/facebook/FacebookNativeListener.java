package com.telvano.lib.nads.adapter.facebook;

import com.telvano.lib.nads.adapter.AdSource;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Forwards the native ad events of the Facebook native formats to the owner's adListener and
 * keeps its loaded and loading flags.
 */
class FacebookNativeListener implements NativeAdListener {
    final AdSource owner;

    FacebookNativeListener(AdSource owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad fbAd) {
    }

    @Override
    public void onAdLoaded(Ad fbAd) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onError(Ad fbAd, AdError adError) {
        owner.loaded = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
    }

    @Override
    public void onLoggingImpression(Ad fbAd) {
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked(Ad fbAd) {
        owner.adListener.onAdClicked(owner.ad);
    }
}
