package com.telvano.lib.nads.adapter.applovin;

import android.app.Dialog;

import com.applovin.sdk.AppLovinNativeAdImpl;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter that shows an AppLovin native ad as a full-screen interstitial; closing the
 * dialog (back, or hideInterstitial through destroy) reports onAdClosed.
 */
public class AppLovinNative extends AdInterstitialBase {
    private static AppLovinNative instance = null;

    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinNativeAdImpl nativeAd;
    private Dialog dialog;

    private AppLovinNative() {
    }

    public static AppLovinNative getInstance() {
        if (instance == null) {
            instance = new AppLovinNative();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // With no ad configured nothing is loaded and no listener call is made.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AppLovin_nativeInterstitial_loadAd_adId: " + ad.adId);
            }
            nativeAd = new AppLovinNativeAdImpl(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_nativeInterstitial loadAd error", e);
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "alnative";
    }

    /**
     * Shows the loaded ad in a full-screen dialog over the current activity; without a loaded ad
     * or an activity nothing is shown.
     */
    @Override
    public void show(String page) {
        if (!loaded || nativeAd == null || ActivityHolder.activity == null) {
            return;
        }
        dialog = new Dialog(ActivityHolder.activity,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(nativeAd.getView(ActivityHolder.activity));
        dialog.setOnDismissListener(sdkListener);
        dialog.show();
        // A shown ad is used up; the next show needs a new load.
        loaded = false;
        adListener.onAdShow(ad);
    }

    @Override
    public void destroy() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_nativeInterstitial destroy error", e);
        }
    }
}
