package com.telvano.lib.nads.adapter.inneractive;

import com.telvano.lib.nads.adapter.AdSource;
import com.telvano.lib.util.AppLog;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

/**
 * The ad spot of one Inneractive adapter: made with its unit controller (fullscreen for the
 * interstitial, view for the others) on the first load and kept until release. Forwards the
 * request results and the ad events to the owner's adListener and keeps its loaded and loading
 * flags.
 */
class InneractiveSpot implements InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListener,
        InneractiveFullscreenAdEventsListener {
    final AdSource owner;
    /** Names the format in the logs. */
    final String format;
    final boolean fullscreen;
    InneractiveAdSpot adSpot;
    InneractiveAdViewUnitController viewController;
    InneractiveFullscreenUnitController fullscreenController;

    InneractiveSpot(AdSource owner, String format, boolean fullscreen) {
        this.owner = owner;
        this.format = format;
        this.fullscreen = fullscreen;
    }

    /**
     * Requests the owner's ad on the spot, making the spot on the first load.
     */
    void load() {
        // With no ad configured nothing is loaded and no listener call is made.
        if (owner.ad == null) {
            owner.loading = false;
            return;
        }
        try {
            owner.adListener.onAdInit(owner.ad);
            if (adSpot == null) {
                adSpot = InneractiveAdSpotManager.get().createSpot();
                if (fullscreen) {
                    fullscreenController = new InneractiveFullscreenUnitController();
                    fullscreenController.setEventsListener(this);
                    adSpot.addUnitController(fullscreenController);
                } else {
                    viewController = new InneractiveAdViewUnitController();
                    viewController.setEventsListener(this);
                    adSpot.addUnitController(viewController);
                }
                adSpot.setRequestListener(this);
            }
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Inneractive_" + format + "_loadAd_spotId: " + owner.ad.adId);
            }
            adSpot.requestAd(owner.ad.adId);
            owner.adListener.onAdStartLoad(owner.ad);
        } catch (Exception e) {
            owner.loading = false;
            AppLog.error("Inneractive " + format + " loadAd error", e);
        }
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
        owner.loaded = true;
        owner.loading = false;
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
        owner.loaded = false;
        owner.loading = false;
        owner.adListener.onAdError(owner.ad, "Inneractive " + format + " load failed: " + errorCode, null);
    }

    @Override
    public void onAdImpression(InneractiveAdSpot spot) {
        owner.adListener.onAdShow(owner.ad);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot spot) {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot spot) {
        owner.adListener.onAdClosed(owner.ad);
    }

    /**
     * Destroys the spot, so the next load makes a new one, and forgets the load state.
     */
    void release() {
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
            viewController = null;
            fullscreenController = null;
        }
        owner.release();
    }
}
