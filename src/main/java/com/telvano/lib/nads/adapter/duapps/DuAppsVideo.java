/*
 * Fits DU Apps videos into the shared BaseVideoAd flow. loadAd reports init, builds a DuVideoAd
 * wired to this adapter's DuAppsListener and starts it. show plays the video from the latest load.
 * No line in this file changes loaded, so isReady simply mirrors it.
 */
package com.telvano.lib.nads.adapter.duapps;

import com.duapps.ad.DuVideoAd;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for DU Apps rewarded videos; each load requests a new video for ad.adId (the
 * placement id).
 */
public class DuAppsVideo extends BaseVideoAd {
    private static DuAppsVideo instance = null;

    private final DuAppsListener sdkListener = new DuAppsListener(this);
    private DuVideoAd videoAd;

    private DuAppsVideo() {
    }

    public static DuAppsVideo getInstance() {
        if (instance == null) {
            instance = new DuAppsVideo();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // With no ad config there is nothing to request, and clearing loading lets a later call
        // try again.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_DuApps_video_loadAd_adId: " + ad.adId);
            }
            videoAd = new DuVideoAd(ad.adId);
            videoAd.setAdListener(sdkListener);
            videoAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            // A failure while creating or starting the request goes through the same listener path
            // as an SDK load error.
            AppLog.error("NGAds_DuApps_video loadAd error", e);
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
        if (videoAd != null) {
            videoAd.show();
        }
    }
}
