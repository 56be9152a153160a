/*
 * Receives each loaded unified native ad, stores it on AdMobNative for show, and marks the owner
 * as loaded.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdMobNative nativeOwner;

    NativeLoadedListener(AdMobNative owner) {
        nativeOwner = owner;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The new ad replaces the stored one, and the next show renders it.
        nativeOwner.nativeAd = unifiedNativeAd;
        nativeOwner.loaded = true;
        nativeOwner.loading = false;

        // Success is reported only after the ad and the flags are set, so a caller reacting to it
        // sees isReady true.
        nativeOwner.adListener.onAdLoadSucceeded(nativeOwner.ad);
    }
}
