// Stand-in for the Heyzap SDK: native ad listener, not the real SDK.
package com.heyzap.sdk.ads;

public interface NativeListener {
    void onAdLoaded(NativeAd ad);

    void onAdShown(NativeAd ad);

    void onAdClicked(NativeAd ad);

    void onError(HeyzapAds.NativeError error);
}
