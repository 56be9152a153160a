/*
 * Loads and shows a full-screen AdMob interstitial. loadAd creates a new InterstitialAd on every
 * call, attaches an InterstitialListener, and requests an ad with the same test-device, families
 * and non-personalized settings as the banner. InterstitialListener updates the inherited loaded
 * and loading flags and forwards open, click, close and failure events. show records the page name
 * on the shared ad record and displays the current InterstitialAd.
 */
package com.telvano.lib.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends AdInterstitialBase {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static AdMobInterstitial instance = null;

    private InterstitialAd interstitialAd;

    public static AdMobInterstitial getInstance() {
        if (instance == null) {
            instance = new AdMobInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            adListener.onAdInit(ad);

            // A new InterstitialAd replaces the previous one on each load, so show always acts on
            // the most recent request.
            interstitialAd = new InterstitialAd(PluginContext.context);

            interstitialAd.setAdListener(createListener());
        } catch (Exception e) {
            AppLog.error("initAd error", e);
        }

        try {
            interstitialAd.setAdUnitId(ad.adId);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                builder = builder.addTestDevice(AdsConfig.testDeviceId);
            }

            Bundle extras = null;

            // The extras handling is the same as in the banner. Child-directed tagging is on only
            // for an app designed for families.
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
            if (extras != null) {
                adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies())
                        .build();
            } else {
                adRequest = builder.build();
            }

            // The result is delivered asynchronously to InterstitialListener.
            interstitialAd.loadAd(adRequest);

            // This is reported once the request is sent. Exceptions anywhere in loadAd are only
            // logged and are not passed to adListener.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
        }
    }


    private AdListener createListener() {
        return new InterstitialListener(this);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void show(String page) {
        try {
            // show does not consult loaded. With no InterstitialAd created yet, it does nothing
            // and reports nothing.
            if (interstitialAd != null) {
                // The page is stored before showing, so the open and close callbacks, which pass
                // the same ad object, carry it.
                ad.page = page;
                interstitialAd.show();
            }

        } catch (Exception e) {
            // An exception while showing is sent to adListener as an error, whereas exceptions
            // during loading are only logged.
            adListener.onAdError(ad, "admob show interstitial error!", e);
        }
    }
}
