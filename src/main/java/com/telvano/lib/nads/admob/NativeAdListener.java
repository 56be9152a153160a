/*
 * Handles the open and load-failure events of AdMob native ads for AdMobNative. Successful loads
 * arrive through NativeLoadedListener instead.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

class NativeAdListener extends AdListener {

    final AdMobNative nativeOwner;

    NativeAdListener(AdMobNative owner) {
        nativeOwner = owner;
    }

    @Override
    public void onAdOpened() {
        // Opening the ad counts as a click.
        nativeOwner.adListener.onAdClicked(nativeOwner.ad);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        nativeOwner.loaded = false;
        nativeOwner.loading = false;

        // The error code is sent as its string form, with no exception.
        nativeOwner.adListener.onAdError(nativeOwner.ad, String.valueOf(i), null);
    }
}
