/*
 * Passes AdMob rectangle events on to AdMobRectangle. A successful load or a failure updates
 * loaded and loading, and leaving the application counts as a click.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

class RectangleListener extends AdListener {

    final AdMobRectangle rectangleOwner;

    RectangleListener(AdMobRectangle owner) {
        rectangleOwner = owner;
    }

    /**
     * Unlike the banner, opening is not reported. A click is counted on leaving the application
     * instead.
     */
    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {
        rectangleOwner.adListener.onAdClicked(rectangleOwner.ad);
    }

    @Override
    public void onAdLoaded() {

        rectangleOwner.loaded = true;
        rectangleOwner.loading = false;

        rectangleOwner.adListener.onAdLoadSucceeded(rectangleOwner.ad);
    }

    @Override
    public void onAdFailedToLoad(int i) {

        rectangleOwner.loaded = false;
        rectangleOwner.loading = false;

        // The error code is passed on as a decimal string, with no exception attached.
        rectangleOwner.adListener.onAdError(rectangleOwner.ad, String.valueOf(i), null);
    }
}
