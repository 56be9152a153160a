// Stand-in for the Heyzap SDK: banner view, not the real SDK. A real FrameLayout. load reports
// onAdLoaded on the main looper once HeyzapAds was started with a non-empty publisher id, and
// onAdError otherwise.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    private final HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();
    private HeyzapAds.BannerListener bannerListener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return bannerOptions;
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        bannerListener = listener;
    }

    public void load() {
        final boolean ok = HeyzapAds.canLoad();
        HeyzapAds.post(() -> {
            if (bannerListener == null) {
                return;
            }
            if (ok) {
                bannerListener.onAdLoaded(this);
            } else {
                bannerListener.onAdError(this, new HeyzapAds.BannerError("Heyzap is not started"));
            }
        });
    }
}
