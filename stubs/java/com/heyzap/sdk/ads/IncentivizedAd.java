// Stand-in for the Heyzap SDK: rewarded (incentivized) video (all static), not the real SDK.
// fetch reports onAvailable on the main looper once HeyzapAds was started with a non-empty
// publisher id, and onFailedToFetch otherwise. display on an available ad reports onShow,
// onAudioStarted, onAudioFinished, onComplete (the reward), then onHide; without one it reports
// onFailedToShow.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class IncentivizedAd {

    private static HeyzapAds.OnStatusListener statusListener;
    private static HeyzapAds.OnIncentiveResultListener incentiveListener;
    private static boolean available;

    private IncentivizedAd() {
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        incentiveListener = listener;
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
            if (!shown) {
                if (statusListener != null) {
                    statusListener.onFailedToShow(HeyzapAds.DEFAULT_TAG);
                }
                return;
            }
            if (statusListener != null) {
                statusListener.onShow(HeyzapAds.DEFAULT_TAG);
                statusListener.onAudioStarted();
                statusListener.onAudioFinished();
            }
            if (incentiveListener != null) {
                incentiveListener.onComplete(HeyzapAds.DEFAULT_TAG);
            }
            if (statusListener != null) {
                statusListener.onHide(HeyzapAds.DEFAULT_TAG);
            }
        });
    }
}
