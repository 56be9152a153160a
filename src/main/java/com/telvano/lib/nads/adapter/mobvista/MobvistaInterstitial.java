/*
 * Loads and shows Mobvista interstitials for one configured ad. loadAd starts the SDK through
 * MobvistaHelper, builds a handler for the unit id cut from the ad id, and preloads; the anonymous
 * listener then sets loaded and loading and forwards each event to adListener. show needs a
 * handler from an earlier load and clears loaded before showing, so isReady, which returns just
 * loaded, is true only between a successful load and the next show.
 */
package com.telvano.lib.nads.adapter.mobvista;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.PluginContext;
import com.telvano.lib.util.AppLog;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;

/**
 * Singleton adapter for Mobvista interstitials; each load makes a handler for the ad's unit.
 */
public class MobvistaInterstitial extends AdInterstitialBase {
    private static MobvistaInterstitial instance = null;

    private MVInterstitialHandler interstitialHandler;

    private MobvistaInterstitial() {
    }

    public static MobvistaInterstitial getInstance() {
        if (instance == null) {
            instance = new MobvistaInterstitial();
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
            MobvistaHelper.init(ad.adId);
            // Split with limit 3 keeps later underscores in the unit, so "a_b_c_d" gives "c_d"; an
            // id with fewer than three parts gives null, and init was skipped too.
            String unitId = MobvistaHelper.getUnitId(ad.adId);
            if (AppLog.isEnabled()) {
                AppLog.debug("NGAds_Mobvista_interstitial_loadAd_unitId: " + unitId);
            }
            // A new handler replaces the previous one on every load, so show always uses the
            // handler of the latest load.
            interstitialHandler = new MVInterstitialHandler(PluginContext.context, unitId);
            interstitialHandler.setInterstitialListener(createListener());
            interstitialHandler.preload();
            adListener.onAdStartLoad(ad);
        } catch (Exception e) {
            // A failure before the request clears loading so a later load can start; loaded keeps
            // its earlier value.
            loading = false;
            AppLog.error("Mobvista interstitial loadAd error", e);
        }
    }

    private InterstitialListener createListener() {
        return new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                loaded = true;
                loading = false;
                adListener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                loaded = false;
                loading = false;
                adListener.onAdError(ad, errorMsg, null);
            }

            @Override
            public void onInterstitialShowSuccess() {
                adListener.onAdShow(ad);
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                // Only loaded is cleared here; loading is left as it was, since no request ends
                // with a failed show.
                loaded = false;
                adListener.onAdError(ad, errorMsg, null);
            }

            @Override
            public void onInterstitialAdClick() {
                adListener.onAdClicked(ad);
            }

            @Override
            public void onInterstitialClosed() {
                adListener.onAdClosed(ad);
            }
        };
    }

    @Override
    public void show(String page) {
        if (interstitialHandler == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the interstitial, so a new load is needed before the next show.
        loaded = false;
        interstitialHandler.show();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
