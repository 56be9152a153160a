/*
 * Loads an Appnext native ad through one shared instance and offers it to the banner controller as
 * a view. setAd on AdSource triggers loadAd, and the AppnextListener it attaches sets loaded on
 * success and clears it on error. getView turns the loaded ad into a view.
 */
package com.telvano.lib.nads.adapter.appnext;

import android.view.View;

import com.appnext.ads.NativeAd;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;

/**
 * Singleton adapter that shows an Appnext native ad as a banner.
 */
public class AnNativeBanner extends AdBannerBase {
    private static AnNativeBanner instance = null;

    private final AppnextListener sdkListener = new AppnextListener(this);
    private NativeAd nativeAd;

    private AnNativeBanner() {
    }

    public static AnNativeBanner getInstance() {
        if (instance == null) {
            instance = new AnNativeBanner();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // Without this reset the loading flag would stay true and every later setAd would return
        // early.
        if (ad == null) {
            loading = false;
            return;
        }
        try {
            adListener.onAdInit(ad);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Appnext_nativeBanner_loadAd_adId: " + ad.adId);
            }
            nativeAd = new NativeAd(ad.adId);
            nativeAd.setAdListener(sdkListener);
            nativeAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            AppLog.error("NGAds_Appnext_nativeBanner loadAd error", e);
            // Handled like an SDK error, so loading and loaded are cleared and adListener gets the
            // message.
            sdkListener.onAdError(String.valueOf(e));
        }
    }

    /**
     * A new view of the loaded ad, or null while none is loaded.
     */
    @Override
    public View getView() {
        if (!loaded || nativeAd == null) {
            return null;
        }
        // Showing does not clear loaded here, so repeated calls give further views of the same ad.
        return nativeAd.getView(PluginContext.context);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        // AnNativeInterstitial reports this same name.
        return "annative";
    }
}
