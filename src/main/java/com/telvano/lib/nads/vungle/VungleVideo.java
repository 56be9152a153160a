/*
 * Adapts Vungle video ads to BaseVideoAd as a lazily created singleton, following the same flow as
 * the interstitial adapter. loadAd needs a set ad and an initialized SDK, then loads the placement
 * derived from ad.adId, and VideoLoadListener records the result. isReady(String) checks
 * Vungle.canPlayAd and, on success, switches ad to the cached "video" AdBase for that placement.
 * show plays the current ad's placement with rotation and back-button settings, and
 * VideoPlayListener reports reward, click and close.
 */
package com.telvano.lib.nads.vungle;

import android.text.TextUtils;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.BaseVideoAd;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleVideo extends BaseVideoAd {
    private static VungleVideo instance = null;

    private VungleVideo() {
    }

    public static VungleVideo getInstance() {
        if (instance == null)
            instance = new VungleVideo();

        return instance;
    }

    /**
     * The listeners keep this instance, so loaded, loading, rewardable and adListener are read and
     * written on the singleton.
     */
    private final LoadAdCallback loadCallback =new VideoLoadListener(this);
    protected final PlayAdCallback playCallback = new VideoPlayListener(this);


    @Override
    public void loadAd() {

        // With no ad set the call returns without any adListener call; only loading is reset.
        if (this.ad == null) {
            loading = false;
            return;
        }
        if (!Vungle.isInitialized()) {
            if (AppLog.isEnabled()) {
                AppLog.track("VungleVideo", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            // The failure is reported at once and init is started afterwards; VungleInitListener
            // triggers a fresh "video" load through AdManager when init succeeds.
            this.adListener.onAdError(this.ad, "VungleSdk not init", null);
            VungleHelper.init();
            return;
        }

        String placementId = VungleHelper.extractPlacementId(ad.adId);
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Vungle_video_loadAd_placementId: "+placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            // The start is announced before Vungle.loadAd, so it always comes before
            // VideoLoadListener's result.
            this.adListener.onAdStartLoad(this.ad);
            Vungle.loadAd(placementId, loadCallback);
        }else {
            loading = false;
            this.adListener.onAdError(this.ad, "Vungle video AdStartLoad error, instanceId is null", null);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false, because readiness is only known per placement through isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String placement) {
        boolean ready = false;
        // An exception during the check is logged and counts as not ready.
        try {
            String placementId = VungleHelper.extractPlacementId(placement);
            if (!TextUtils.isEmpty(placementId)) {
                ready = Vungle.canPlayAd(placementId);
                if (ready) {
                    // On a ready placement, ad becomes the configured video ad for it.
                    AdBase ad = VungleHelper.findAd("video", placementId);
                    if (ad != null) {
                        this.ad = ad;
                    }
                }
            } else {
                if (AppLog.isEnabled())
                    AppLog.debug("Vungle video show error, placementId is null");
            }
        } catch (Exception e) {
            AppLog.debug("Vungle video ready Exception!");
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
        // Auto-rotate lets the video follow the device orientation, and the back button is not
        // enabled as soon as play starts.
        adConfig.setAutoRotate(true);
        adConfig.setBackButtonImmediatelyEnabled(false);
        // Plays the placement of the current ad; the argument is not used.
        String placementId = VungleHelper.extractPlacementId(ad.adId);
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Vungle_video_show_placementId: "+placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            try {
                // An exception thrown by playAd is only logged; errors the SDK reports later reach
                // adListener through VideoPlayListener.onError.
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception e) {
                AppLog.error(e);
            }
        } else {
            this.adListener.onAdError(this.ad, "Vungle video show error, placementId is null", null);
        }
    }


}
