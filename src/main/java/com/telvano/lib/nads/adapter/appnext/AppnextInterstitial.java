/*
 * Loads and shows Appnext interstitials. AdSource.setAd starts loadAd, which creates the SDK
 * interstitial and attaches sdkListener. That forwarder turns SDK callbacks into adListener events
 * and clears loaded once the SDK reports the ad shown.
 */
package com.telvano.lib.nads.adapter.appnext;

import com.appnext.ads.Interstitial;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for Appnext interstitials; each load requests a new ad for ad.adId (the
 * placement id).
 */
public class AppnextInterstitial extends AdInterstitialBase {
    private static AppnextInterstitial instance = null;

    /**
     * One forwarder per adapter; its onAdLoaded and onAdError set this object's loaded and loading
     * flags.
     */
    private final AppnextListener sdkListener = new AppnextListener(this);
    private Interstitial interstitialAd;

    private AppnextInterstitial() {
    }

    public static AppnextInterstitial getInstance() {
        if (instance == null) {
            instance = new AppnextInterstitial();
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
                AppLog.debug("NGAds_Appnext_interstitial_loadAd_adId: " + ad.adId);
            }
            interstitialAd = new Interstitial(ad.adId);
            interstitialAd.setAdListener(sdkListener);
            interstitialAd.loadAd();
            // Reached only if construction and loadAd did not throw; otherwise the catch reports
            // an error after onAdInit.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_Appnext_interstitial loadAd error", e);
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "appnext";
    }

    @Override
    public void show(String page) {
        // Shows the last created interstitial; the page is not used.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }
}
