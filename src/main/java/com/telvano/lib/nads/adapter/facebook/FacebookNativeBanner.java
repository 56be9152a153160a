/*
 * Serves a Facebook native ad through the banner interface. loadAd drops the cached view and
 * starts a new NativeAd with a FacebookListener for this adapter. getView inflates the loaded ad
 * through FacebookHelper once and returns that same View on every call until the next load.
 */
package com.telvano.lib.nads.adapter.facebook;

import android.view.View;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.NativeAd;

/**
 * Singleton adapter that shows a Facebook native ad as a banner; the view is built from the loaded
 * ad the first time it is asked for.
 */
public class FacebookNativeBanner extends AdBannerBase {
    private static FacebookNativeBanner instance = null;

    private NativeAd nativeAd;
    private View bannerView;

    private FacebookNativeBanner() {
    }

    public static FacebookNativeBanner getInstance() {
        if (instance == null) {
            instance = new FacebookNativeBanner();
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
                AppLog.debug("NGAds_Facebook_nativeBanner_loadAd_placementId: " + ad.adId);
            }
            // Cleared before the new request so the next getView builds from the new NativeAd
            // instead of returning the view of the previous one.
            bannerView = null;
            nativeAd = new NativeAd(PluginContext.activity, ad.adId);
            nativeAd.setAdListener(new FacebookListener(this));
            nativeAd.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            // Only the flag is cleared and the error logged; adListener gets no error event here.
            loading = false;
            AppLog.error("Facebook native banner loadAd error", e);
        }
    }

    @Override
    public View getView() {
        if (bannerView == null && loaded && nativeAd != null) {
            try {
                bannerView = FacebookHelper.inflateNativeView(nativeAd);
            } catch (Exception e) {
                // bannerView stays null after a failure, so the next getView call tries to inflate
                // again.
                AppLog.error("Facebook native banner bindView error", e);
            }
        }
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "fbnative";
    }
}
