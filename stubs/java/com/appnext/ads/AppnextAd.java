// Stand-in for the Appnext SDK (com.appnext), not the real library: it holds only what
// the project's Appnext adapters call, and makes no network access.
package com.appnext.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * One ad of a placement. A load fills it unless the placement id is empty; a filled ad shows
 * once.
 */
public class AppnextAd {
    final String placementId;
    AppnextAdListener listener;
    boolean ready;
    /**
     * True for rewarded video: showing it reports completion and reward before close.
     */
    final boolean rewarded;

    AppnextAd(String placementId, boolean rewarded) {
        this.placementId = placementId;
        this.rewarded = rewarded;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread.
     */
    public void loadAd() {
        final String error = TextUtils.isEmpty(placementId) ? "empty placement id" : null;
        post(new Runnable() {
            @Override
            public void run() {
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdError(error);
                }
            }
        });
    }

    /**
     * Plays a filled ad: shown, then (rewarded video) completed and rewarded, then closed.
     */
    public void showAd() {
        final boolean filled = ready;
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!filled) {
                    listener.onAdError("no ad loaded");
                    return;
                }
                listener.onAdShown();
                if (rewarded) {
                    listener.onVideoCompleted();
                    listener.onRewarded();
                }
                listener.onAdClosed();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
