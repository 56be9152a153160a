// Stand-in for the Facebook Audience Network SDK: bidding native ad, not the real SDK.
// loadAdFromBid reports onMediaDownloaded then onAdLoaded on the main looper when the placement
// id and the bid payload are non-empty, otherwise onError (code -1). Its texts name the
// placement. registerViewForInteraction reports onLoggingImpression and makes the clickable views
// report onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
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
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(-1, "no ad for this placement"));
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Test advertiser " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Test ad served by the Audience Network stand-in" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(this);
                    }
                });
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        });
    }
}
