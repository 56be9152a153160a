// Stand-in for the Google Mobile Ads SDK (GMA 19 API): native ad container view, not the real
// SDK. A real FrameLayout (inflated from layouts) that keeps the asset views it is given;
// setNativeAd makes the call-to-action view report clicks to the ad's listener.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    View headlineView;
    View iconView;
    View bodyView;
    View callToActionView;
    MediaView mediaView;
    UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        nativeAd = ad;
        if (callToActionView == null || ad == null) {
            return;
        }
        callToActionView.setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
            if (ad.adListener != null) {
                ad.adListener.onAdOpened();
                ad.adListener.onAdLeftApplication();
            }
        }));
    }
}
