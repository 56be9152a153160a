package com.telvano.lib.nads.adapter.inneractive;

import com.telvano.lib.nads.adapter.AdInterstitialBase;
import com.telvano.lib.plugin.ActivityHolder;

/**
 * Singleton adapter for Inneractive interstitials; one spot with a fullscreen controller serves
 * every load until InneractiveHelper.release destroys it.
 */
public class InneractiveInterstitial extends AdInterstitialBase {
    private static InneractiveInterstitial instance = null;

    final InneractiveSpot spot = new InneractiveSpot(this, "interstitial", true);

    private InneractiveInterstitial() {
    }

    public static InneractiveInterstitial getInstance() {
        if (instance == null) {
            instance = new InneractiveInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        spot.load();
    }

    @Override
    public void show(String page) {
        if (spot.fullscreenController == null) {
            return;
        }
        ad.page = page;
        // Showing consumes the interstitial, so a new load is needed before the next show.
        loaded = false;
        spot.fullscreenController.show(ActivityHolder.activity);
    }

    @Override
    public boolean isReady() {
        return loaded && spot.adSpot != null && spot.adSpot.isReady();
    }

    @Override
    public String getName() {
        return "inneractive";
    }
}
