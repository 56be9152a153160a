// Stand-in for the DU Apps (DU Ad Platform) SDK (com.duapps), not the real library: it holds
// only what the project's DU Apps adapters call, and makes no network access.
package com.duapps.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * One ad of a placement. A load fills it unless the placement id is empty or the SDK was not
 * started; a filled ad shows once.
 */
public class DuAd {
    final String placementId;
    DuAdListener listener;
    boolean ready;
    /**
     * True for rewarded video: showing it reports completion and reward before close.
     */
    final boolean rewarded;

    DuAd(String placementId, boolean rewarded) {
        this.placementId = placementId;
        this.rewarded = rewarded;
    }

    public void setAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread.
     */
    public void load() {
        final String error = DuAdNetwork.context == null ? "sdk not initialized"
                : TextUtils.isEmpty(placementId) ? "empty placement id" : null;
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
    public void show() {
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
