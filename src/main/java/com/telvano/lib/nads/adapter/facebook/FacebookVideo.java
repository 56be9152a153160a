package com.telvano.lib.nads.adapter.facebook;

import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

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
        // With no ad configured nothing is loaded and no listener call is made.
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
            rewardedVideoAd = new RewardedVideoAd(PluginContext.context, ad.adId);
            rewardedVideoAd.setAdListener(createListener());
            rewardedVideoAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Facebook video loadAd error", e);
        }
    }

    private RewardedVideoAdListener createListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad fbAd) {
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onError(Ad fbAd, AdError adError) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
            }

            @Override
            public void onLoggingImpression(Ad fbAd) {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked(Ad fbAd) {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion is always reported; the reward only for a rewardable show.
                adListener.onAdViewEnd(ad);
                if (rewardable) {
                    adListener.onRewarded(ad);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public void show(String page) {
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
        return loaded && rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
