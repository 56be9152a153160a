package com.telvano.lib.nads.adapter.duapps;

import android.view.ViewGroup;

import com.duapps.ad.DuNativeAd;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for DU Apps native ads shown inside the container.
 */
public class DuAppsNativeAd extends AdBaseView {
    private static DuAppsNativeAd instance = null;

    private final DuAppsListener sdkListener = new DuAppsListener(this);
    private DuNativeAd nativeAd;

    private DuAppsNativeAd() {
    }

    public static DuAppsNativeAd getInstance() {
        if (instance == null) {
            instance = new DuAppsNativeAd();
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
                AppLog.debug("NGAds_DuApps_native_loadAd_adId: " + ad.adId);
            }
            nativeAd = new DuNativeAd(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_DuApps_native loadAd error", e);
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "duapps";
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
