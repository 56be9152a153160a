package com.telvano.lib.nads.vungle;

import android.text.TextUtils;
import android.view.View;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdBaseView;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

/**
 * Singleton adapter for Vungle native ads; unlike the other formats it keeps the placement id of
 * the last load and the rendered view as fields, the view so the play listener can reach it.
 */
public class VungleNative extends AdBaseView {

    private static VungleNative instance = null;

    private VungleNative() {

    }

    /**
     * Lazy creation without synchronization, so callers are expected to use it from one thread.
     */
    public static VungleNative getInstance() {
        if (instance == null)
            instance = new VungleNative();

        return instance;
    }
    public VungleNativeAd nativeAd;
    View adView;
    /**
     * The placement of the last loadAd.
     */
    String placementId = "";

    LoadAdCallback loadCallback  =new NativeLoadListener(this);
    PlayAdCallback playCallback  = new NativePlayListener(this);

    @Override
    public void loadAd() {
        // With no ad configured nothing is loaded and no listener call is made.
        if (this.ad == null) {
            loading = false;
            return;
        }
        // Fails the load and starts SDK init; a later load retries once init finishes.
        if (!Vungle.isInitialized()) {
            if (AppLog.isEnabled()) {
                AppLog.track("VungleNative", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            this.adListener.onAdError(this.ad, "VungleSdk not init", null);
            VungleHelper.init();
            return;
        }
        placementId = VungleHelper.extractPlacementId(ad.adId);
        if (AppLog.isEnabled()) {
            AppLog.debug("NGAds_Vungle_native_loadAd_placementId: "+placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            this.adListener.onAdStartLoad(this.ad);
            Vungle.loadAd(placementId, loadCallback);
        }else {
            loading = false;
            this.adListener.onAdError(this.ad, "Vungle Native AdStartLoad error, placementId is null", null);
        }
    }

    @Override
    public boolean isReady() {
        // Always false; readiness is checked per placement through isReady.
        return false;
    }

    @Override
    public boolean isReady(String placement) {
        boolean ready = false;
        try {
            // Local placementId shadows the field; show plays the placement of the ad set here.
            String placementId = VungleHelper.extractPlacementId(placement);
            if (!TextUtils.isEmpty(placementId)) {
                ready = Vungle.canPlayAd(placementId);
                AppLog.debug("NGAds_Vungle nativeAd placementId"+placementId+"; isReady: "+ready);
                if (ready) {
                    // On a ready placement, ad becomes the configured native ad for it.
                    AdBase ad = VungleHelper.findAd("native", placementId);
                    if (ad != null) {
                        this.ad = ad;
                    }
                }
            } else {
                if (AppLog.isEnabled())
                    AppLog.debug("Vungle Native error, placementId is null");
            }

        } catch (Exception e) {
            AppLog.debug("Vungle Native ready Exception!");
        }
        return ready;
    }

    @Override
    public void show(String page) {
        // Plays the placement of the current ad (the one isReady found ready), not the page
        // argument.
        nativeAd = Vungle.getNativeAd(VungleHelper.extractPlacementId(ad.adId), playCallback);
        if (nativeAd != null) {
            adView = nativeAd.renderNativeView();
            // Without a container or a rendered view nothing is shown and no callback fires.
            if (container != null && adView != null) {
                this.ad.page = page;
                // Clears the container first so only one native view is attached at a time.
                container.removeAllViews();
                container.addView(adView);
                this.adListener.onAdShow(ad);

            }
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
