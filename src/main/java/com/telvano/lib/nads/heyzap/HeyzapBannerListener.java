/*
 * Passes Heyzap banner callbacks on to the owner's adListener, setting the owner's loaded and
 * loading flags first on success or failure, so isReady already matches the outcome when listeners
 * run.
 */
package com.telvano.lib.nads.heyzap;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

class HeyzapBannerListener implements HeyzapAds.BannerListener {
	final HeyzapBanner owner;
	
    HeyzapBannerListener(HeyzapBanner banner) {
    	owner = banner;
    }

    @Override
    public void onAdClicked(BannerAdView banner) {
        owner.adListener.onAdClicked(owner.ad);
    }

    @Override
    public void onAdLoaded(BannerAdView banner) {
    	owner.loaded = true;
        owner.loading = false;
        
        owner.adListener.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdError(BannerAdView banner, HeyzapAds.BannerError errorCode) {
    	owner.loaded = false;
        owner.loading = false;
        
        // Only the SDK error's message text is passed on, with null as the third argument.
        owner.adListener.onAdError(owner.ad, errorCode.getErrorMessage(), null);
    }
}
