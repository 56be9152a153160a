/*
 * Requests and plays a rewarded video on an Inneractive ad spot. loadAd destroys any previous
 * spot, creates a new one with a request listener and asks it for the ad id. show attaches a new
 * fullscreen controller with event and video listeners to a ready spot and plays it on the held
 * activity. isReady combines the loaded flag with the spot's readiness.
 */
package com.telvano.lib.nads.inneractive;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.ActivityHolder;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

/**
 * One shared Inneractive rewarded video adapter. Each load requests the ad unit id on a new ad
 * spot (a dismissed spot is destroyed); the listeners in this package set its flags and report
 * its events.
 */
public class InneractiveAd extends BaseVideoAd {
    private static InneractiveAd instance = null;
    public InneractiveAdSpot adSpot;

    private InneractiveAd() {
    }

    public static InneractiveAd getInstance() {
        if (instance == null) {
            instance = new InneractiveAd();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            if (AppLog.isEnabled()) {
                AppLog.track("InnerActiveVideo", "loadAd", "inneractive", "video", ad.page, "spotId = " + ad.adId);
            }
            // Only one spot is kept; the old one is destroyed before it is replaced.
            if (adSpot != null) {
                adSpot.destroy();
            }
            adSpot = InneractiveAdSpotManager.get().createSpot();
            adSpot.setRequestListener(new InneractiveRequestListener(this));
            // Set before the request, so if requestAd throws, the catch clears it and reports the
            // error with the exception.
            loading = true;
            adSpot.requestAd(ad.adId);
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            adListener.onAdError(ad, "InnerActiveVideo load ad error!", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            ad.page = page;
            // A spot that is missing or not ready makes show do nothing, with no error reported.
            if (adSpot != null && adSpot.isReady()) {
                InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
                controller.setEventsListener(new InneractiveFullscreenListener(this));
                controller.setVideoContentListener(new InneractiveVideoListener(this));
                adSpot.addUnitController(controller);
                controller.show(ActivityHolder.activity);
            }
        } catch (Exception e) {
            adListener.onAdError(ad, "InnerActiveVideo show error!", e);
        }
    }

    @Override
    public boolean isReady() {
        return loaded && adSpot != null && adSpot.isReady();
    }

    @Override
    public String getName() {
        return "inneractive";
    }
}
