/*
 * Fits Facebook Audience Network interstitials into the shared interstitial flow. loadAd applies
 * the test and child settings, creates a new InterstitialAd on the activity with a
 * FacebookListener for this adapter, and starts it, replacing any earlier one. show records the
 * page and plays the ad.
 */
package com.telvano.lib.nads.adapter.facebook;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.InterstitialAd;

/**
 * Singleton adapter for Facebook interstitials; the ad id is the placement id.
 */
public class FacebookInterstitial extends AdInterstitialBase {
    private static FacebookInterstitial instance = null;

    private InterstitialAd interstitialAd;

    private FacebookInterstitial() {
    }

    public static FacebookInterstitial getInstance() {
        if (instance == null) {
            instance = new FacebookInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // With no ad config there is no request and no event, and loading is cleared for a later
        // attempt.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            FacebookHelper.applySettings();
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Facebook_interstitial_loadAd_placementId: " + ad.adId);
            }
            interstitialAd = new InterstitialAd(PluginContext.activity, ad.adId);
            interstitialAd.setAdListener(new FacebookListener(this));
            interstitialAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            // Only the flag is cleared and the error logged; adListener gets no error event here.
            loading = false;
            AppLog.error("Facebook interstitial loadAd error", e);
        }
    }


    @Override
    public void show(String page) {
        // show does not check loaded; it only needs some load to have created an InterstitialAd.
        if (interstitialAd == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the interstitial, so a new load is needed before the next show.
        loaded = false;
        interstitialAd.show();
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
