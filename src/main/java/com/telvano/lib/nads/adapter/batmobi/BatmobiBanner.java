/*
 * Adapts Batmobi banner loading to the AdBannerBase contract. loadAd starts a BatmobiListener
 * load, whose success callback stores the loaded view and sets the inherited loaded flag; getView
 * and isReady then read that state.
 */
package com.telvano.lib.nads.adapter.batmobi;

import android.view.View;

import com.telvano.lib.nads.adapter.AdBannerBase;
import com.batmobi.BatAdType;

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
        new BatmobiListener(this) {
            @Override
            void onLoaded(Object loadedAd) {
                // The cast holds because the load asks for BatAdType.BANNER. A failed load keeps
                // the previous view here while isReady turns false.
                bannerView = (View) loadedAd;
            }
        }.load("banner", BatAdType.BANNER);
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
