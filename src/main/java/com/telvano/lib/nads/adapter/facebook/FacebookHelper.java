package com.telvano.lib.nads.adapter.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvano.lib.R;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.plugin.PluginContext;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * What the Facebook (non-bidding) formats share: request settings and the native ad view.
 */
class FacebookHelper {

    /**
     * Passes the host's test device and child-directed settings to the SDK before a request.
     */
    static void applySettings() {
        if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
            AdSettings.addTestDevice(AdsConfig.testDeviceId);
        }
        if (AdsConfig.childDirected) {
            AdSettings.setIsChildDirected(true);
        }
    }

    /**
     * Inflates the native layout, fills it from the loaded ad, labels it as an ad with the
     * AdChoices icon and registers its ad area, which reports the impression and the clicks.
     */
    static ViewGroup inflateNativeView(NativeAd nativeAd) {
        Context context = PluginContext.activity;
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.telvano_native_mediaview, null);
        View adLayout = layout.findViewById(R.id.telvano_adLayout);
        LinearLayout adTagLayout = layout.findViewById(R.id.telvano_adTagLayout);
        AdIconView icon = layout.findViewById(R.id.telvano_nativeAdIcon);
        MediaView media = layout.findViewById(R.id.telvano_nativeAdMedia);
        ((TextView) layout.findViewById(R.id.telvano_nativeAdTitle)).setText(nativeAd.getAdvertiserName());
        ((TextView) layout.findViewById(R.id.telvano_nativeAdDesc)).setText(nativeAd.getAdBodyText());
        ((TextView) layout.findViewById(R.id.telvano_nativeAdCallToAction)).setText(nativeAd.getAdCallToAction());
        TextView adTag = new TextView(context);
        adTag.setTextSize(12);
        adTag.setTextColor(Color.GRAY);
        adTag.setText(R.string.telvano_adTag);
        adTagLayout.addView(adTag);
        adTagLayout.addView(new AdChoicesView(context, nativeAd, true));

        ArrayList<View> clickableViews = new ArrayList<>(1);
        clickableViews.add(adLayout);
        nativeAd.registerViewForInteraction(adLayout, media, icon, clickableViews);
        return layout;
    }
}
