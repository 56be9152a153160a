/*
 * Loads and shows AppLovin rewarded videos. setAd starts loadAd, which builds an SDK video and
 * registers sdkListener. That forwarder keeps loaded and loading current. It reports the reward
 * only when rewardable was set true before show, as ShowVideoRunnable does.
 */
package com.telvano.lib.nads.adapter.applovin;

import com.applovin.sdk.AppLovinIncentivizedInterstitial;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter for AppLovin rewarded videos; each load requests a new video for ad.adId (the
 * zone id).
 */
public class AppLovinVideo extends BaseVideoAd {
    private static AppLovinVideo instance = null;

    /**
     * Used for every load, with this adapter as its owner.
     */
    private final AppLovinListener sdkListener = new AppLovinListener(this);
    private AppLovinIncentivizedInterstitial videoAd;

    private AppLovinVideo() {
    }

    public static AppLovinVideo getInstance() {
        if (instance == null) {
            instance = new AppLovinVideo();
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
                AppLog.debug("NGAds_AppLovin_video_loadAd_adId: " + ad.adId);
            }
            // Each load drops the previous video object.
            videoAd = new AppLovinIncentivizedInterstitial(ad.adId);
            videoAd.setAdListener(sdkListener);
            videoAd.load();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_AppLovin_video loadAd error", e);
            // Reported like an SDK failure, so loading and loaded become false.
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    @Override
    public void show(String page) {
        // Before the first load there is no video, and nothing is shown.
        if (videoAd != null) {
            videoAd.show();
        }
    }
}
