/*
 * Loads and shows AppLovin interstitials for the ad manager. AdSource.setAd marks the load as
 * running and calls loadAd, which builds the SDK ad and registers sdkListener. That forwarder sets
 * loaded and loading from the SDK's callbacks and passes the events on to adListener.
 */
package com.telvano.lib.nads.adapter.applovin;

import com.applovin.sdk.AppLovinInterstitialAd;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for AppLovin interstitials; each load requests a new ad for ad.adId (the zone
 * id).
 */
public class AppLovinInterstitial extends AdInterstitialBase {
    private static AppLovinInterstitial instance = null;

    /**
     * Lives as long as the singleton and sets this adapter's loaded and loading flags.
     */
    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinInterstitialAd interstitialAd;

    private AppLovinInterstitial() {
    }

    public static AppLovinInterstitial getInstance() {
        if (instance == null) {
            instance = new AppLovinInterstitial();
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
                AppLog.debug("NGAds_AppLovin_interstitial_loadAd_adId: " + ad.adId);
            }
            // Replaces any earlier ad, so show plays the latest request.
            interstitialAd = new AppLovinInterstitialAd(ad.adId);
            interstitialAd.setAdListener(sdkListener);
            interstitialAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_interstitial loadAd error", e);
            // Clears loading, so a later setAd can start a new load.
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

    @Override
    public void show(String page) {
        // Plays the last built ad; the page is not passed to the SDK.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
