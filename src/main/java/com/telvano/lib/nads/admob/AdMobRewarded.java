/*
 * Loads and shows an AdMob rewarded video through the SDK's shared RewardedVideoAd. Unlike the
 * other adapters, it creates and wires that object only on a loadAd call that finds rewardedAd
 * null, and reuses it for later loads, passing the ad unit id with each request. RewardedListener
 * updates the inherited loaded and loading flags, reports show, click, reward and close events,
 * and destroys the ad on close. show records the page and plays the video. pause and resume pass
 * the context to the ad and report failures as errors.
 */
package com.telvano.lib.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class AdMobRewarded extends BaseVideoAd {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static AdMobRewarded instance = null;

    /**
     * Package-private so RewardedListener can destroy it on close. Once set, it stays non-null.
     */
    RewardedVideoAd rewardedAd;

    public static AdMobRewarded getInstance() {
        if (instance == null) {
            instance = new AdMobRewarded();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // Setup runs only while rewardedAd is null. Later loads skip MobileAds.initialize and keep
        // the listener attached the first time.
        if (rewardedAd == null) {
            try {
                MobileAds.initialize(PluginContext.context);
                // getRewardedVideoAdInstance returns the SDK's shared rewarded object for this
                // context.
                rewardedAd = MobileAds.getRewardedVideoAdInstance(PluginContext.context);
                rewardedAd.setRewardedVideoAdListener(createListener());

            } catch (Exception e) {
                // If setup throws, rewardedAd may stay null, and the block below then makes no
                // request.
                AppLog.error("initAd error", e);
            }
        }

        try {
            // When the ad is null, no request is made and onAdStartLoad is not called.
            if (rewardedAd != null) {
                AdRequest.Builder builder = new AdRequest.Builder();
                if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                    builder = builder.addTestDevice(AdsConfig.testDeviceId);
                }

                // There is no designed-for-families extra here. Extras exist only for the
                // non-personalized case, which tags the request child-directed only for an app
                // designed for families.
                Bundle extras = null;
                if (!PluginConfig.personalized) {
                    //非个性化
                    extras = new Bundle();
                    extras.putString("npa", "1");
                }
                AdRequest adRequest = null;
                if (extras != null) {
                    adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies())
                            .build();
                } else {
                    adRequest = builder.build();
                }

                // The unit id is passed with each load call rather than being set on the object,
                // because one shared object serves every load.
                rewardedAd.loadAd(ad.adId
                        , adRequest);

                // The result arrives later through RewardedListener.
                adListener.onAdStartLoad(ad);
            }
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
        }

    }


    private RewardedVideoAdListener createListener() {
        return new RewardedListener(this);
    }

    @Override
    public void show(String page) {
        try {
            // Without a created ad, show does nothing and reports nothing. It does not consult
            // loaded.
            if (rewardedAd != null) {
                // The page is set on the shared ad record before showing, so the later callbacks
                // carry it.
                ad.page = page;
                rewardedAd.show();
            }

        } catch (Exception e) {
            adListener.onAdError(ad, "show error!", e);
        }
    }

    @Override
    public void resume() {
        try {
            if (rewardedAd != null) {
                // The rewarded API takes the context in pause, resume and destroy. Exceptions
                // become an error labelled "resume".
                rewardedAd.resume(PluginContext.context);
            }
        } catch (Exception e) {
            adListener.onAdError(ad, "resume", e);
        }
    }

    @Override
    public void pause() {
        try {
            if (rewardedAd != null) {
                rewardedAd.pause(PluginContext.context);
            }
        } catch (Exception e) {
            // A failure here is reported under the label "pause" instead of being thrown.
            adListener.onAdError(ad, "pause", e);
        }
    }

    @Override
    public boolean isReady() {
        // Set by RewardedListener on load and cleared on failure or close.
        return loaded;
    }

    @Override
    public String getName() {
        return "admob";
    }
}
