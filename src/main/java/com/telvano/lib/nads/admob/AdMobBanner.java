/*
 * Loads an AdMob banner and hands its view to the ad framework. loadAd builds a new AdView,
 * attaches a BannerListener, sets the unit id and size, and starts a request that carries the
 * test-device, families and non-personalized settings. BannerListener later sets the inherited
 * loaded and loading flags, and isReady reads them. getView returns the view to the caller, and
 * pause and resume pass through to it.
 */
package com.telvano.lib.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends AdBannerBase {
    /**
     * The single shared instance, created on the first getInstance call and returned on every
     * later one.
     */
    private static AdMobBanner instance = null;

    private AdView adView;

    public static AdMobBanner getInstance() {
        if (instance == null) {
            instance = new AdMobBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            adListener.onAdInit(ad);

            // Each load creates a new AdView. A view that getView returned earlier is therefore
            // not the one that receives this load.
            adView = new AdView(PluginContext.context);

            adView.setAdListener(createListener());
        } catch (Exception e) {
            AppLog.error("initAd error", e);
        }

        try {
            adView.setAdUnitId(ad.adId);

            // A bannerType of 0 picks the fixed BANNER size. Any other value, such as 1 or -1,
            // picks SMART_BANNER.
            if (AdConfigService.bannerType == 0) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }

            AdRequest.Builder builder = new AdRequest.Builder();
            // TextUtils.isEmpty treats null and "" alike, so a test device is added only when
            // testDeviceId has text.
            if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                builder = builder.addTestDevice(AdsConfig.testDeviceId);
            }

            // extras stays null unless one of the two conditions below holds. In that case the
            // request carries no AdMob network extras at all.
            Bundle extras = null;

            if (ConditionEvaluator.isDesignedForFamilies()) {
                extras = new Bundle();
                extras.putBoolean("is_designed_for_families", true);
            }
            if (!PluginConfig.personalized) {
                //非个性化
                if (extras == null) {
                    extras = new Bundle();
                }

                extras.putString("npa", "1");
            }
            AdRequest adRequest = null;
            // With extras, the request is tagged child-directed only for an app designed for
            // families, not for the non-personalized flag alone.
            if (extras != null) {
                adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies())
                        .build();
            } else {
                adRequest = builder.build();
            }

            // The request completes asynchronously, and its outcome arrives in BannerListener.
            adView.loadAd(adRequest);

            // Start of loading is reported as soon as the request is issued, not when the ad
            // arrives. If any step above throws, this call is skipped and the exception is only
            // logged.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
        }
    }


    private AdListener createListener() {
        return new BannerListener(this);
    }

    @Override
    public void pause() {

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * True only after BannerListener has seen a successful load. A failed load sets it back to
     * false.
     */
    @Override
    public boolean isReady() {

        return loaded;
    }

    /**
     * Returns null until loadAd has created a view.
     */
    @Override
    public View getView() {
        return adView;
    }

    @Override
    public String getName() {
        return "admob";
    }
}
