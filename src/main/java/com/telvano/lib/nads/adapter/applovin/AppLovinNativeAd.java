package com.telvano.lib.nads.adapter.applovin;

import android.view.ViewGroup;

import com.applovin.sdk.AppLovinNativeAdImpl;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for AppLovin native ads shown inside the container.
 */
public class AppLovinNativeAd extends AdBaseView {
    private static AppLovinNativeAd instance = null;

    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinNativeAdImpl nativeAd;

    private AppLovinNativeAd() {
    }

    public static AppLovinNativeAd getInstance() {
        if (instance == null) {
            instance = new AppLovinNativeAd();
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
                AppLog.debug("NGAds_AppLovin_native_loadAd_adId: " + ad.adId);
            }
            nativeAd = new AppLovinNativeAdImpl(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_native loadAd error", e);
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    /**
     * Replaces the container's content with the loaded ad, sized width x height when they are set;
     * without a loaded ad or a container nothing is shown.
     */
    @Override
    public void show(String page) {
        if (!loaded || nativeAd == null || container == null) {
            return;
        }
        ad.page = page;
        container.removeAllViews();
        container.addView(nativeAd.getView(container.getContext()),
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A shown ad is used up; the next show needs a new load.
        loaded = false;
        adListener.onAdShow(ad);
    }
}
