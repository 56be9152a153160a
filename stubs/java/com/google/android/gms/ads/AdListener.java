// Stand-in for the Google Mobile Ads SDK (GMA 19 API): ad event listener, not the real SDK.
// Empty bodies; adapters override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
