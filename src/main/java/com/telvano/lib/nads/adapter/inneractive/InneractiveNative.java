package com.telvano.lib.nads.adapter.inneractive;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

/**
 * Singleton adapter for Inneractive native (rectangle) ads; show binds the loaded ad into the
 * container. One spot serves every load until InneractiveHelper.release destroys it.
 */
public class InneractiveNative extends AdBaseView {
    private static InneractiveNative instance = null;

    private InneractiveAdSpot adSpot;
    private InneractiveAdViewUnitController controller;

    private InneractiveNative() {
    }

    public static InneractiveNative getInstance() {
        if (instance == null) {
            instance = new InneractiveNative();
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
                controller = new InneractiveAdViewUnitController();
                controller.setEventsListener(createEventsListener());
                adSpot.addUnitController(controller);
                adSpot.setRequestListener(createRequestListener());
            }
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Inneractive_native_loadAd_spotId: " + ad.adId);
            }
            adSpot.requestAd(ad.adId);
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Inneractive native loadAd error", e);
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
                adListener.onAdError(ad, "Inneractive native load failed: " + errorCode, null);
            }
        };
    }

    private InneractiveAdViewEventsListener createEventsListener() {
        return new InneractiveAdViewEventsListener() {
            @Override
            public void onAdImpression(InneractiveAdSpot spot) {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot spot) {
                adListener.onAdClicked(ad);
            }
        };
    }

    @Override
    public void show(String page) {
        // With no loaded ad or no container, nothing is shown and no event is sent.
        if (!loaded || controller == null || container == null) {
            return;
        }
        ad.page = page;
        FrameLayout adView = new FrameLayout(PluginContext.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);
        controller.bindView(adView);
        container.removeAllViews();
        container.addView(adView);
        // Showing consumes the ad; the SDK reports the impression.
        loading = false;
        loaded = false;
    }

    @Override
    public boolean isReady() {
        return loaded;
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
