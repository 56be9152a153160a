/*
 * Loads and shows Appnext rewarded videos. setAd starts loadAd, which builds the SDK video and
 * attaches sdkListener. The forwarder reports completion to adListener, and reports the reward
 * only when rewardable is true.
 */
package com.telvano.lib.nads.adapter.appnext;

import com.appnext.ads.RewardedVideo;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for Appnext rewarded videos; each load requests a new video for ad.adId (the
 * placement id).
 */
public class AppnextVideo extends BaseVideoAd {
    private static AppnextVideo instance = null;

    /**
     * Outlives each video object and updates this adapter's loaded and loading flags.
     */
    private final AppnextListener sdkListener = new AppnextListener(this);
    private RewardedVideo videoAd;

    private AppnextVideo() {
    }

    public static AppnextVideo getInstance() {
        if (instance == null) {
            instance = new AppnextVideo();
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
                AppLog.debug("NGAds_Appnext_video_loadAd_adId: " + ad.adId);
            }
            // Any earlier video is dropped, so show plays the newest one.
            videoAd = new RewardedVideo(ad.adId);
            videoAd.setAdListener(sdkListener);
            videoAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_Appnext_video loadAd error", e);
            // Clears loading, so a later setAd can start again.
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "appnext";
    }

    @Override
    public void show(String page) {
        // rewardable must be set before this call for the reward to be reported.
        if (videoAd != null) {
            videoAd.showAd();
        }
    }
}
