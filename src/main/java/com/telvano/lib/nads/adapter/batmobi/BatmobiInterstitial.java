/*
 * Wraps Batmobi interstitials for AdInterstitialBase. loadAd runs one BatmobiListener load that
 * stores the interstitial on success. isReady needs both the loaded flag and a held ad, and show
 * plays the held ad once and then drops it.
 */
package com.telvano.lib.nads.adapter.batmobi;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.batmobi.BatAdType;
import com.batmobi.BatInterstitialAd;

/**
 * Singleton adapter for Batmobi interstitials; each load replaces the held interstitial.
 */
public class BatmobiInterstitial extends AdInterstitialBase {
    private static BatmobiInterstitial instance = null;

    private BatInterstitialAd interstitialAd;

    private BatmobiInterstitial() {
    }

    public static BatmobiInterstitial getInstance() {
        if (instance == null) {
            instance = new BatmobiInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        new BatmobiListener(this) {
            @Override
            void onLoaded(Object loadedAd) {
                // This runs before BatmobiListener marks the owner loaded, so isReady turns true
                // only once this field holds the ad.
                interstitialAd = (BatInterstitialAd) loadedAd;
            }
        }.load("interstitial", BatAdType.INTERSTITIAL);
    }

    @Override
    public void show(String page) {
        if (interstitialAd == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the interstitial, so a new load is needed before the next show.
        loaded = false;
        interstitialAd.show();
        // Clearing the reference makes a second show return early.
        interstitialAd = null;
    }

    @Override
    public boolean isReady() {
        return loaded && interstitialAd != null;
    }

    @Override
    public String getName() {
        return "batmobi";
    }
}
