/*
 * Loads a DU Apps native ad through one shared instance and offers it to the banner controller as
 * a view. setAd on AdSource calls loadAd, and the DuAppsListener it attaches keeps loaded and
 * loading current. getView builds a view from whatever ad was last loaded.
 */
package com.telvano.lib.nads.adapter.duapps;

import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter that shows a DU Apps native ad as a banner.
 */
public class DuAppsNativeBanner extends AdBannerBase {
    /**
     * Created by the first getInstance call; every caller then shares its ad, flags and listener.
     */
    private static DuAppsNativeBanner instance = null;

    private final DuAppsListener sdkListener = new DuAppsListener(this);
    private DuNativeAd nativeAd;

    private DuAppsNativeBanner() {
    }

    public static DuAppsNativeBanner getInstance() {
        if (instance == null) {
            instance = new DuAppsNativeBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        if (ad == null) {
            // Clearing loading here keeps setAd able to start the next load.
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_DuApps_nativeBanner_loadAd_adId: " + ad.adId);
            }
            nativeAd = new DuNativeAd(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_DuApps_nativeBanner loadAd error", e);
            // Treated as a load error, so both flags are cleared and adListener is told.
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
        // loaded is not cleared, so each call while loaded yields another view of the same ad.
        return nativeAd.getView(PluginContext.context);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "dunative";
    }
}
