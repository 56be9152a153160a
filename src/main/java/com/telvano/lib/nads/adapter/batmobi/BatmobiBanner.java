package com.telvano.lib.nads.adapter.batmobi;

import android.view.View;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.batmobi.BatAdType;
import com.batmobi.BatmobiLib;
import com.batmobi.IAdListener;

/**
 * Singleton adapter for Batmobi banners; getView returns the banner of the last successful load.
 */
public class BatmobiBanner extends AdBannerBase {
    private static BatmobiBanner instance = null;

    private View bannerView;

    private BatmobiBanner() {
    }

    public static BatmobiBanner getInstance() {
        if (instance == null) {
            instance = new BatmobiBanner();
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
            BatmobiHelper.init(ad.adId);
            String placementId = BatmobiHelper.getPlacementId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Batmobi_banner_loadAd_placementId: " + placementId);
            }
            BatmobiLib.load(PluginContext.context, placementId, BatAdType.BANNER, createListener());
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            loading = false;
            AppLog.error("Batmobi banner loadAd error", e);
        }
    }

    private IAdListener createListener() {
        return new IAdListener() {
            @Override
            public void onAdLoadFinish(Object loadedAd) {
                bannerView = (View) loadedAd;
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onAdError(String error) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, error, null);
            }

            @Override
            public void onAdShowed() {
                adListener.onAdShow(ad);
            }

            @Override
            public void onAdClicked() {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onAdClosed() {
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "batmobi";
    }
}
