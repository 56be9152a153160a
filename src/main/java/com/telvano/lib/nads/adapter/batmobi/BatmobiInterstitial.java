package com.telvano.lib.nads.adapter.batmobi;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatAdType;
import com.batmobi.BatInterstitialAd;
import com.batmobi.BatmobiLib;
import com.batmobi.IAdListener;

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
        // With no ad configured nothing is loaded and no listener call is made.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            BatmobiHelper.init(ad.adId);
            String placementId = BatmobiHelper.getPlacementId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Batmobi_interstitial_loadAd_placementId: " + placementId);
            }
            BatmobiLib.load(PluginContext.context, placementId, BatAdType.INTERSTITIAL, createListener());
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Batmobi interstitial loadAd error", e);
        }
    }

    private IAdListener createListener() {
        return new IAdListener() {
            @Override
            public void onAdLoadFinish(Object loadedAd) {
                interstitialAd = (BatInterstitialAd) loadedAd;
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onAdError(String error) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, error, null);
            }

            @Override
            public void onAdShowed() {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed(ad);
            }
        };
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
