/*
 * Passes AdMob banner events on to AdMobBanner's listener and keeps its loaded and loading flags
 * in step.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

class BannerListener extends AdListener {

    final AdMobBanner bannerOwner;

    BannerListener(AdMobBanner owner) {
        bannerOwner = owner;
    }

    @Override
    public void onAdOpened() {
        // Opening the ad is reported as a click.
        bannerOwner.adListener.onAdClicked(bannerOwner.ad);
    }

    /**
     * Closing is not reported.
     */
    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded() {

        bannerOwner.loaded = true;
        bannerOwner.loading = false;

        bannerOwner.adListener.onAdLoadSucceeded(bannerOwner.ad);
    }

    @Override
    public void onAdFailedToLoad(int i) {

        bannerOwner.loaded = false;
        bannerOwner.loading = false;

        // The SDK error code is passed on as a decimal string, for example 3 becomes "3", with no
        // exception attached.
        bannerOwner.adListener.onAdError(bannerOwner.ad, String.valueOf(i), null);
    }
}
