package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

/**
 * Handles native ad events other than success. Opening counts as a click.
 */
class NativeListener2 extends AdListener {

    final AdMobNative nativeOwner;

    NativeListener2(AdMobNative owner) {
        nativeOwner = owner;
    }

    @Override
    public void onAdOpened() {
        nativeOwner.adCallback.onClicked(nativeOwner.adData);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        nativeOwner.loaded = false;
        nativeOwner.loading = false;

        nativeOwner.adCallback.onError(nativeOwner.adData, String.valueOf(i), null);
    }
}
