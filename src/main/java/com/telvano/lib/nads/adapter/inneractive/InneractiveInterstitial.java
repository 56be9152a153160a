package com.telvano.lib.nads.adapter.inneractive;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;
import com.telvano.lib.util.AppLog;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

/**
 * Singleton adapter for Inneractive interstitials; one spot with a fullscreen controller serves
 * every load until InneractiveHelper.release destroys it.
 */
public class InneractiveInterstitial extends AdInterstitialBase {
    private static InneractiveInterstitial instance = null;

    private InneractiveAdSpot adSpot;
    private InneractiveFullscreenUnitController controller;

    private InneractiveInterstitial() {
    }

    public static InneractiveInterstitial getInstance() {
        if (instance == null) {
            instance = new InneractiveInterstitial();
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
            if (adSpot == null) {
                adSpot = InneractiveAdSpotManager.get().createSpot();
                controller = new InneractiveFullscreenUnitController();
                controller.setEventsListener(createEventsListener());
                adSpot.addUnitController(controller);
                adSpot.setRequestListener(createRequestListener());
            }
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Inneractive_interstitial_loadAd_spotId: " + ad.adId);
            }
            adSpot.requestAd(ad.adId);
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Inneractive interstitial loadAd error", e);
        }
    }

    private InneractiveAdSpot.RequestListener createRequestListener() {
        return new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, "Inneractive interstitial load failed: " + errorCode, null);
            }
        };
    }

    private InneractiveFullscreenAdEventsListener createEventsListener() {
        return new InneractiveFullscreenAdEventsListener() {
            @Override
            public void onAdImpression(InneractiveAdSpot spot) {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot spot) {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot spot) {
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public void show(String page) {
        if (controller == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the interstitial, so a new load is needed before the next show.
        loaded = false;
        controller.show(ActivityHolder.activity);
    }

    @Override
    public boolean isReady() {
        return loaded && adSpot != null && adSpot.isReady();
    }

    /**
     * Destroys the spot, so the next load makes a new one, and forgets the load state.
     */
    void releaseSpot() {
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
            controller = null;
        }
        release();
    }

    @Override
    public String getName() {
        return "inneractive";
    }
}
