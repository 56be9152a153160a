/*
 * Adapts DU Apps interstitials to AdInterstitialBase. loadAd builds a new DuInterstitialAd for
 * ad.adId and attaches the one DuAppsListener, which forwards the SDK events to adListener.
 * isReady reports the inherited loaded flag, and show plays the most recently built ad.
 */
package com.telvano.lib.nads.adapter.duapps;

import com.duapps.ad.DuInterstitialAd;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for DU Apps interstitials; each load requests a new ad for ad.adId (the
 * placement id).
 */
public class DuAppsInterstitial extends AdInterstitialBase {
    private static DuAppsInterstitial instance = null;

    /**
     * Created once with this adapter as owner, attached to each new ad object, and also called
     * directly when loadAd throws.
     */
    private final DuAppsListener sdkListener = new DuAppsListener(this);
    private DuInterstitialAd interstitialAd;

    private DuAppsInterstitial() {
    }

    public static DuAppsInterstitial getInstance() {
        if (instance == null) {
            instance = new DuAppsInterstitial();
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
                AppLog.debug("NGAds_DuApps_interstitial_loadAd_adId: " + ad.adId);
            }
            interstitialAd = new DuInterstitialAd(ad.adId);
            interstitialAd.setAdListener(sdkListener);
            interstitialAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_DuApps_interstitial loadAd error", e);
            // Unlike a missing ad, an exception goes through the same error callback the SDK uses,
            // so adListener hears of the failure.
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

    @Override
    public void show(String page) {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
