// Stand-in for the Google Mobile Ads SDK (GMA 19 API): a loaded native ad, not the real SDK.
// Made by the stand-in AdLoader; its texts name the ad unit it was loaded for, and its icon is a
// plain colour drawable (no network access). A click on the call-to-action view registered
// through UnifiedNativeAdView reports onAdOpened then onAdLeftApplication to the loader's listener.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd extends NativeAd {

    private final String adUnitId;
    final AdListener adListener;
    private final NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(Color.GRAY), null);

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "Test ad served by the Google Mobile Ads stand-in";
    }

    public String getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
