/*
 * Maps AdMob interstitial callbacks onto AdMobInterstitial's flags and listener. A successful load
 * or a failure updates loaded and clears loading. Opening is reported as a show, leaving the
 * application as a click, and closing as a close.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {

    final AdMobInterstitial interstitialOwner;

    InterstitialListener(AdMobInterstitial owner) {
        this.interstitialOwner = owner;
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();

        // Closing clears loaded but leaves loading alone, so isReady stays false until a later
        // load succeeds.
        interstitialOwner.loaded = false;

        interstitialOwner.adListener.onAdClosed(interstitialOwner.ad);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);

        interstitialOwner.loaded = false;
        interstitialOwner.loading = false;

        // The numeric error code is passed on as its string form, for example 2 becomes "2".
        interstitialOwner.adListener.onAdError(interstitialOwner.ad, String.valueOf(i), null);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();

        // A click is counted when the user leaves the app, not when the ad opens.
        interstitialOwner.adListener.onAdClicked(interstitialOwner.ad);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        //ready
        interstitialOwner.loaded = true;
        interstitialOwner.loading = false;

        interstitialOwner.adListener.onAdLoadSucceeded(interstitialOwner.ad);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

        // Opening the full-screen ad is what counts as its impression.
        interstitialOwner.adListener.onAdShow(interstitialOwner.ad);
    }
}
