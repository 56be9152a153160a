/*
 * Loads an AppLovin native ad through one shared instance and hands it to the banner controller as
 * a view. setAd on AdSource calls loadAd, and the AppLovinListener it attaches sets or clears
 * loaded. getView then builds a view from the loaded ad.
 */
package com.telvano.lib.nads.adapter.applovin;

import android.view.View;

import com.applovin.sdk.AppLovinNativeAdImpl;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter that shows an AppLovin native ad as a banner.
 */
public class AppLovinNativeBanner extends AdBannerBase {
    private static AppLovinNativeBanner instance = null;

    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinNativeAdImpl nativeAd;

    private AppLovinNativeBanner() {
    }

    public static AppLovinNativeBanner getInstance() {
        if (instance == null) {
            instance = new AppLovinNativeBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // Resetting loading matters because setAd skips any load while loading is true.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AppLovin_nativeBanner_loadAd_adId: " + ad.adId);
            }
            nativeAd = new AppLovinNativeAdImpl(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_nativeBanner loadAd error", e);
            // Reports the exception as a load error, so the flags are reset and adListener sees
            // the failure.
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    /**
     * A new view of the loaded ad, or null while none is loaded.
     */
    @Override
    public View getView() {
        if (!loaded || nativeAd == null) {
            return null;
        }
        // loaded stays set here, so each call made while loaded builds another view of the same
        // native ad.
        return nativeAd.getView(PluginContext.context);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        // AppLovinNative returns this same name, though it shows the ad as an interstitial.
        return "alnative";
    }
}
