// Stand-in for the Heyzap SDK: interstitial (all static), not the real SDK. fetch reports
// onAvailable on the main looper once HeyzapAds was started with a non-empty publisher id, and
// onFailedToFetch otherwise. display on an available ad reports onShow then onHide; without one
// it reports onFailedToShow.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class InterstitialAd {

    private static HeyzapAds.OnStatusListener statusListener;
    private static boolean available;

    private InterstitialAd() {
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void fetch() {
        final boolean ok = HeyzapAds.canLoad();
        HeyzapAds.post(() -> {
            available = ok;
            HeyzapAds.networkCallback(ok ? "available" : "fetch_failed");
            if (statusListener == null) {
                return;
            }
            if (ok) {
                statusListener.onAvailable(HeyzapAds.DEFAULT_TAG);
            } else {
                statusListener.onFailedToFetch(HeyzapAds.DEFAULT_TAG);
            }
        });
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        final boolean shown = available;
        available = false;
        HeyzapAds.post(() -> {
            if (statusListener == null) {
                return;
            }
            if (shown) {
                statusListener.onShow(HeyzapAds.DEFAULT_TAG);
                statusListener.onHide(HeyzapAds.DEFAULT_TAG);
            } else {
                statusListener.onFailedToShow(HeyzapAds.DEFAULT_TAG);
            }
        });
    }
}
