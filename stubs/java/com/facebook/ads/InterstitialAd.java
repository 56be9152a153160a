// Stand-in for the Facebook Audience Network SDK: bidding interstitial, not the real SDK.
// loadAdFromBid reports onAdLoaded on the main looper when the placement id and the bid payload
// are non-empty, otherwise onError (code -1). show on a loaded ad reports
// onInterstitialDisplayed, onLoggingImpression, then onInterstitialDismissed; before a load it
// returns false and reports nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** A load without a bid: needs only a non-empty placement id. */
    public void loadAd() {
        loadAdFromBid(placementId);
    }

    public void loadAdFromBid(String bidPayload) {
        final boolean ok = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(bidPayload);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(-1, "no ad for this placement"));
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
