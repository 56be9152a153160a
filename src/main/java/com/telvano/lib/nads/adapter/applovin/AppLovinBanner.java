/*
 * Loads AppLovin banners through one shared instance. setAd on AdSource marks a load as running
 * and calls loadAd, which builds a new AppLovinAdView for the zone and wires it to an
 * AppLovinListener. That listener sets or clears loaded, and the banner controller takes the view
 * from getView.
 */
package com.telvano.lib.nads.adapter.applovin;

import android.view.View;

import com.applovin.sdk.AppLovinAdView;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for AppLovin banners; each load builds a new banner view for ad.adId (the zone
 * id), and getView returns the latest one.
 */
public class AppLovinBanner extends AdBannerBase {
    private static AppLovinBanner instance = null;

    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinAdView adView;

    private AppLovinBanner() {
    }

    public static AppLovinBanner getInstance() {
        if (instance == null) {
            instance = new AppLovinBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // Clearing loading lets a later setAd start a load; if it stayed true, setAd would return
        // early every time.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_AppLovin_banner_loadAd_adId: " + ad.adId);
            }
            adView = new AppLovinAdView(PluginContext.context, ad.adId);
            adView.setAdListener(sdkListener);
            adView.loadNextAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_banner loadAd error", e);
            // Sends the failure through the listener so loaded and loading are reset and
            // adListener hears the error, just as for an SDK failure.
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public View getView() {
        // Returns the latest view even while its load is still running, and null before the first
        // load, so callers should check isReady first.
        return adView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
