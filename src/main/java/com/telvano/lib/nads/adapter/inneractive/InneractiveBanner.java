package com.telvano.lib.nads.adapter.inneractive;

import android.view.View;
import android.widget.FrameLayout;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

/**
 * Singleton adapter for Inneractive banners; getView binds each loaded ad into a new view, which
 * reports the impression. One spot serves every load until InneractiveHelper.release destroys it.
 */
public class InneractiveBanner extends AdBannerBase {
    private static InneractiveBanner instance = null;

    private InneractiveAdSpot adSpot;
    private InneractiveAdViewUnitController controller;
    private FrameLayout bannerView;

    private InneractiveBanner() {
    }

    public static InneractiveBanner getInstance() {
        if (instance == null) {
            instance = new InneractiveBanner();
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
                AppLog.debug("NGAds_Inneractive_banner_loadAd_spotId: " + ad.adId);
            }
            adSpot.requestAd(ad.adId);
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Inneractive banner loadAd error", e);
        }
    }

    private InneractiveAdSpot.RequestListener createRequestListener() {
        return new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                // getView binds the new ad into a new view; a view handed out earlier keeps its ad.
                bannerView = null;
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, "Inneractive banner load failed: " + errorCode, null);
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
    public View getView() {
        if (bannerView == null && loaded && controller != null) {
            bannerView = new FrameLayout(PluginContext.context);
            controller.bindView(bannerView);
        }
        return bannerView;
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
