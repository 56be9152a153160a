// Stand-in for the Google Mobile Ads SDK (GMA 19 API): native ad container view, not the real
// SDK. A real FrameLayout (inflated from layouts); setNativeAd makes the call-to-action view
// report clicks to the ad's listener. The other asset views change nothing here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    private View callToActionView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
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
