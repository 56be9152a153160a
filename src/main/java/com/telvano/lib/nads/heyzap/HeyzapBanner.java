/*
 * Builds and loads a Heyzap BannerAdView for the shared ad pipeline, picking creative sizes from
 * the configured banner type and the screen size unit. Each loadAd call replaces bannerView with a
 * fresh view, so getView returns the view made by the latest load. HeyzapBannerListener writes the
 * loaded and loading flags back, and isReady reports loaded.
 */
package com.telvano.lib.nads.heyzap;

import android.view.View;

import com.telvano.lib.ads.common.AdSize;
import com.telvano.lib.nads.adapter.AdBannerBase;
import com.telvano.lib.nads.manager.AdConfigService;
import com.telvano.lib.plugin.ActivityHolder;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

public class HeyzapBanner extends AdBannerBase {
 private static HeyzapBanner instance = null;

 private BannerAdView bannerView;
 private boolean listenerAttached = false;

 private HeyzapBanner() {
    }

    public static HeyzapBanner getInstance() {
        if (instance == null) {
            instance = new HeyzapBanner();
        }
        return instance;
    }
    
    @Override
    public void loadAd() {
        // The start-load event is sent before the view exists, so it goes out even if building the
        // view throws.
        adListener.onAdStartLoad(ad);

        bannerView = new BannerAdView(ActivityHolder.activity);
        listenerAttached = false;

        HeyzapAds.BannerOptions bannerOptions = bannerView.getBannerOptions();
        if (AdConfigService.bannerType == 0) { // if set BANNER only! mean AdMob and FAN was same size!
            // set default banner size
        	bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.BANNER);
        	bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
        }
        else {
        	// Any nonzero bannerType comes here: AdMob gets a smart banner, and the Facebook
        	// height follows the size unit, 90 for the 728 unit and 50 for any other.
        	bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
        	if (AdSize.adSize == AdSize.SizeUnit.ADSIZE_UNIT_728) {
            	bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_90);
            } else {
            	bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
            }
        }

        // The flag tells whether the current BannerAdView has its listener; each new view starts
        // without one, so every load's view gets it.
        if (!listenerAttached) {
            listenerAttached = true;
            bannerView.setBannerListener(createBannerListener());
        }

        // The result arrives later through HeyzapBannerListener; loadAd does not reset loaded, so
        // until onAdLoaded or onAdError, isReady keeps the previous load's value.
        bannerView.load();
    }

    private  HeyzapAds.BannerListener createBannerListener() {
        return new HeyzapBannerListener(this);
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public String getName() {
        return "heyzap";
    }
}
