/*
 * Fits Facebook native ads into the container-based AdBaseView flow. loadAd creates a new NativeAd
 * on the activity, listened to by a FacebookListener for this adapter. show inflates the loaded ad
 * through FacebookHelper and swaps it into the container in place of whatever was there.
 */
package com.telvano.lib.nads.adapter.facebook;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.NativeAd;

/**
 * Singleton adapter for Facebook native ads (without bidding); show binds the loaded ad into the
 * container.
 */
public class FacebookNativeAd extends AdBaseView {
    private static FacebookNativeAd instance = null;

    private NativeAd nativeAd;

    private FacebookNativeAd() {
    }

    public static FacebookNativeAd getInstance() {
        if (instance == null) {
            instance = new FacebookNativeAd();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            FacebookHelper.applySettings();
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Facebook_native_loadAd_placementId: " + ad.adId);
            }
            nativeAd = new NativeAd(PluginContext.activity, ad.adId);
            nativeAd.setAdListener(new FacebookListener(this));
            nativeAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            // Only the flag is cleared and the error logged; adListener gets no error event here.
            loading = false;
            AppLog.error("Facebook native loadAd error", e);
        }
    }

    @Override
    public void show(String page) {
        // With no loaded ad or no container, nothing is shown and no event is sent.
        if (!loaded || nativeAd == null || container == null) {
            return;
        }
        try {
            ad.page = page;
            ViewGroup layout = FacebookHelper.inflateNativeView(nativeAd);
            // Uses the inherited width and height; centring in the parent keeps a smaller layout
            // in the middle of the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params);
            // Old content goes first, so the container holds only this ad's layout.
            container.removeAllViews();
            container.addView(layout);
            container.setBackgroundColor(Color.TRANSPARENT);
            // Showing consumes the ad; the SDK reports the impression.
            loading = false;
            loaded = false;
        } catch (Exception e) {
            // If inflating or binding throws, loaded stays true, so isReady still reports the ad
            // and a later show retries with the same NativeAd.
            AppLog.error("Facebook native bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
