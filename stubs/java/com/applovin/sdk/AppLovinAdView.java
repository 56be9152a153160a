// Stand-in for the AppLovin SDK (com.applovin), not the real library: it holds only what
// the project's AppLovin adapters call, and makes no network access.
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInAd;

/**
 * Banner view of one zone; a load fills it with the banner's text.
 */
public class AppLovinAdView extends LinearLayout implements View.OnClickListener {
    private final String zoneId;
    private AppLovinAdListener listener;

    public AppLovinAdView(Context context, String zoneId) {
        super(context);
        this.zoneId = zoneId;
        setOnClickListener(this);
    }

    public void setAdListener(AppLovinAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the result on the main thread; an empty zone id or an SDK not started fails.
     */
    public void loadNextAd() {
        final String error = AppLovinSdk.context == null ? "sdk not initialized"
                : TextUtils.isEmpty(zoneId) ? "empty zone id" : null;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    removeAllViews();
                    TextView text = new TextView(getContext());
                    text.setText("AppLovin banner " + zoneId);
                    addView(text);
                }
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

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
