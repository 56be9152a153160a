package com.telvano.lib.nads.adapter.facebook;

import android.view.View;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Singleton adapter for Facebook banners; each load builds a new AdView for the placement id and
 * replaces the previous one, which getView may have handed out.
 */
public class FacebookBanner extends AdBannerBase {
    private static FacebookBanner instance = null;

    private AdView adView;

    private FacebookBanner() {
    }

    public static FacebookBanner getInstance() {
        if (instance == null) {
            instance = new FacebookBanner();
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
                AppLog.debug("NGAds_Facebook_banner_loadAd_placementId: " + ad.adId);
            }
            // Tablet-wide screens get the 90 dp banner, the others the 50 dp one.
            AdSize adSize = com.telvano.lib.ads.common.AdSize.adSize == com.telvano.lib.ads.common.AdSize.SizeUnit.ADSIZE_UNIT_728
                    ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
            adView = new AdView(PluginContext.activity, ad.adId, adSize);
            adView.setAdListener(new FacebookListener(this));
            adView.loadAd();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Facebook banner loadAd error", e);
        }
    }


    @Override
    public View getView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
