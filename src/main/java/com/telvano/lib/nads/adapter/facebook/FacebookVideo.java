/*
 * Fits Facebook rewarded videos into the BaseVideoAd flow. loadAd creates a RewardedVideoAd with a
 * FacebookListener for this adapter and starts it. show records the page and plays the video.
 * isReady also asks the SDK whether the video is still usable.
 */
package com.telvano.lib.nads.adapter.facebook;

import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.RewardedVideoAd;

/**
 * Singleton adapter for Facebook rewarded videos; the ad id is the placement id.
 */
public class FacebookVideo extends BaseVideoAd {
    private static FacebookVideo instance = null;

    private RewardedVideoAd rewardedVideoAd;

    private FacebookVideo() {
    }

    public static FacebookVideo getInstance() {
        if (instance == null) {
            instance = new FacebookVideo();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            FacebookHelper.applySettings();
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Facebook_video_loadAd_placementId: " + ad.adId);
            }
            // Unlike the interstitial and native formats, this one is built on
            // PluginContext.context rather than the activity.
            rewardedVideoAd = new RewardedVideoAd(PluginContext.context, ad.adId);
            rewardedVideoAd.setAdListener(new FacebookListener(this));
            rewardedVideoAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Facebook video loadAd error", e);
        }
    }


    @Override
    public void show(String page) {
        // show does not check isReady; it only needs some load to have created a RewardedVideoAd.
        if (rewardedVideoAd == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the video, so a new load is needed before the next show.
        loaded = false;
        rewardedVideoAd.show();
    }

    @Override
    public boolean isReady() {
        // All four must hold. For example, a video the SDK has invalidated makes this false even
        // while loaded is still true.
        return loaded && rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
