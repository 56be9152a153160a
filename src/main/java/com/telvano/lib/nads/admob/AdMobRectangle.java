/*
 * Loads an AdMob medium-rectangle ad and places it in the inherited container. loadAd builds a new
 * AdView at MEDIUM_RECTANGLE size, attaches a RectangleListener and requests an ad with the same
 * test-device, families and non-personalized settings as the banner. The listener then sets loaded
 * and loading. show moves the current AdView into container, centres it and reports the
 * impression. pause and resume pass through to the view and report any exception as an error.
 */
package com.telvano.lib.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.util.ConditionEvaluator;
import com.telvano.lib.ads.common.AdsConfig;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.telvano.lib.plugin.PluginConfig;
import com.telvano.lib.plugin.PluginContext;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobRectangle extends AdBaseView {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static AdMobRectangle instance = null;

    private AdView adView;

    public static AdMobRectangle getInstance() {
        if (instance == null) {
            instance = new AdMobRectangle();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        try {
            adListener.onAdInit(ad);

            adView = new AdView(PluginContext.context);
            // The size is fixed here, whereas the banner chooses its size from bannerType.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            adView.setAdListener(createListener());
        } catch (Exception e) {
            AppLog.error("initAd error", e);
        }

        try {
            // If the first block threw, this block still runs and any resulting exception is only
            // logged.
            adView.setAdUnitId(ad.adId);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdsConfig.testDeviceId)) {
                builder = builder.addTestDevice(AdsConfig.testDeviceId);
            }

            // extras stays null unless the families flag or the non-personalized case applies. A
            // null value sends a request without network extras.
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
            if (extras != null) {
                adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .tagForChildDirectedTreatment(ConditionEvaluator.isDesignedForFamilies())
                        .build();
            } else {
                adRequest = builder.build();
            }

            // The result arrives asynchronously in RectangleListener.
            adView.loadAd(adRequest);

            // This is reported once the request is issued, not when the ad loads.
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("loadAd error", e);
        }
    }


    private AdListener createListener() {
        return new RectangleListener(this);
    }

    @Override
    public void show(String page) {
        // show does nothing without a container or before loadAd has created a view. It does not
        // check loaded.
        if (container == null) {
            return;
        }

        if (adView == null) {
            return;
        }

        // Clearing first keeps exactly one ad view in the container.
        container.removeAllViews();
        container.addView(adView);


        // FOCUS_BLOCK_DESCENDANTS stops the ad view and its children from taking focus.
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The impression is reported once the view is in the container, before its layout params
        // are set.
        adListener.onAdShow(ad);
        // WRAP_CONTENT with CENTER_IN_PARENT centres the rectangle at its own size. The rule is a
        // RelativeLayout rule, so it applies when container is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isReady() {

        // Set by RectangleListener on load or failure. show does not clear it.
        return loaded;
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void pause() {

        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // Exceptions from pause go to adListener as an error labelled "pause", whereas the
            // banner's pause has no such guard.
            adListener.onAdError(ad, "pause", e);
        }
    }

    @Override
    public void resume() {

        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            // As with pause, a failure is reported under the label "resume" rather than being
            // thrown.
            adListener.onAdError(ad, "resume", e);
        }
    }
}
