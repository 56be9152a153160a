package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stores the loaded interstitial ad and reports success. The view is built later, in show.
 */
class InterstitialAdLoadedListener implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	final AdmobNativeInterstitial owner;

	InterstitialAdLoadedListener(AdmobNativeInterstitial interstitial) {
		this.owner = interstitial;
	}

	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
		// A newer load replaces the stored ad, so only the most recent ad is kept.
		owner.nativeAd = unifiedNativeAd;
		owner.loaded = true;
		owner.loading = false;
		owner.adListener.onAdLoadSucceeded(owner.ad);
	}
}
