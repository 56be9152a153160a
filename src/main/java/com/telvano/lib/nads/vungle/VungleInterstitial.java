/*
 * Adapts Vungle interstitials to AdInterstitialBase as a lazily created singleton. loadAd checks
 * that an ad is set and the SDK is up, derives the placement id from ad.adId, and starts a Vungle
 * load. InterstitialLoadListener then writes the result into loading, loaded and adListener.
 * isReady(String) asks Vungle whether a placement can play and, if it can, makes the matching
 * cached AdBase current. show plays the placement of that current ad, and InterstitialPlayListener
 * reports start, click, close and errors.
 */
package com.telvano.lib.nads.vungle;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Singleton adapter for Vungle interstitials; ad is the ad currently being loaded or shown,
 * and isReady can swap it for the ad matching a ready placement.
 */
public class VungleInterstitial extends AdInterstitialBase {
    private static VungleInterstitial instance = null;

    private VungleInterstitial() {
    }

    public static VungleInterstitial getInstance() {
        if (instance == null)
            instance = new VungleInterstitial();

        return instance;
    }
    /**
     * Both listeners hold this instance, so their flag writes and adListener calls land on the
     * singleton.
     */
    private final LoadAdCallback loadCallback = new InterstitialLoadListener(this);
    protected final PlayAdCallback playCallback = new InterstitialPlayListener(this);

    @Override
    public void loadAd() {

        // With no ad set nothing is loaded or reported; loading is cleared so the adapter is not
        // left marked busy.
        if (this.ad == null) {
            loading = false;
            return;
        }
        if (!Vungle.isInitialized()) {
            if (AppLog.isEnabled()) {
                AppLog.track("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            // The error is reported before init is started, so this load fails outright. A new
            // load is needed once the SDK is ready, and VungleInitListener requests one through
            // AdManager on success.
            this.adListener.onAdError(this.ad, "VungleSdk not init", null);
            VungleHelper.init();
            return;
        }
        String placementId = VungleHelper.extractPlacementId(ad.adId);
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Vungle_interstitial_loadAd_placementId: "+placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            // onAdStartLoad fires before Vungle.loadAd, so listeners see the start before any load
            // callback.
            this.adListener.onAdStartLoad(this.ad);
            Vungle.loadAd(placementId, loadCallback);
        }else {
            loading = false;
            this.adListener.onAdError(this.ad, "Vungle interstitial AdStartLoad error, placementId is null", null);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false, because readiness depends on a placement and is checked by
        // isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String placement) {
        boolean ready = false;
        // Any exception from parsing or Vungle.canPlayAd is logged and the placement is reported
        // as not ready.
        try {
            String placementId = VungleHelper.extractPlacementId(placement);
            if (!TextUtils.isEmpty(placementId)) {
                ready = Vungle.canPlayAd(placementId);
                if (ready) {
                    // On a ready placement, ad is switched to the configured interstitial for
                    // it so show and callbacks use the matching ad.
                    AdBase ad = VungleHelper.findAd("interstitial", placementId);
                    if (ad != null) {
                        this.ad = ad;
                    }
                }
            } else {
                if (AppLog.isEnabled())
                    AppLog.debug("Vungle interstitial show error, placementId is null");
            }

        } catch (Exception e) {
            AppLog.debug("Vungle interstitial ready Exception!");
        }
        return ready;
    }


    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    public void show(String page) {
        AdConfig adConfig = new AdConfig();
        // Shows the placement of the current ad; the page argument is not used.
        String placementId = VungleHelper.extractPlacementId(ad.adId);
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Vungle_interstitial_show_placementId: "+placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            try {
                // An exception from playAd is logged but not passed to adListener; failures the
                // SDK reports later arrive through InterstitialPlayListener.onError.
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception e) {
                AppLog.error(e);
            }
        } else {

            this.adListener.onAdError(this.ad, "Vungle interstitial show error, placementId is null", null);
        }
    }
}
