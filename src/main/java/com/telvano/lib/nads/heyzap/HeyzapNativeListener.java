/*
 * Receives Heyzap native ad events for HeyzapNative. Load success stores the ad and sets the
 * owner's flags, and errors clear the flags and report the SDK message. Show and click events are
 * passed to the owner's adListener.
 */
package com.telvano.lib.nads.heyzap;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;

class HeyzapNativeListener implements NativeListener {
	final HeyzapNative owner;
	
	HeyzapNativeListener(HeyzapNative nativeAd) {
    	owner = nativeAd;
    } 
    
	@Override
	public void onAdLoaded(NativeAd ad) {
		owner.loading = false;
		owner.loaded = true;
		// Stores the loaded ad for show and the click listener; adListener.onAdLoadSucceeded is never
		// called here.
		HeyzapNative.currentNativeAd = ad;        
	}

	@Override
	public void onAdShown(NativeAd ad) {
		// This show event comes from the SDK; HeyzapNative.show also sends its own onAdShow after
		// binding.
		owner.adListener.onAdShow(owner.ad);
	}

	@Override
	public void onAdClicked(NativeAd ad) {
		owner.adListener.onAdClicked(owner.ad);        
	}

	@Override
	public void onError(HeyzapAds.NativeError error) {
		owner.loading = false;
        owner.loaded = false;
        
        owner.adListener.onAdError(owner.ad, error.getErrorMessage(), null);        
	}
}
