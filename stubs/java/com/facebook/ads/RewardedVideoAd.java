// Stand-in for the Facebook Audience Network SDK: bidding rewarded video, not the real SDK.
// loadAdFromBid reports onAdLoaded on the main looper when the placement id and the bid payload
// are non-empty, otherwise onError (code -1). show on a loaded ad reports
// onLoggingImpression, onRewardedVideoCompleted (the reward), then onRewardedVideoClosed; before
// a load it returns false and reports nothing. A loaded ad never expires here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
