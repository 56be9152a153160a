/*
 * Stores a loaded ad on AdmobNativeBanner and marks it ready; the view is built later, when
 * getView runs.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class BannerAdLoadedListener implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	final AdmobNativeBanner owner;

	BannerAdLoadedListener(AdmobNativeBanner banner) {
		this.owner = banner;
	}

	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
		// A later successful load replaces the stored ad.
		owner.nativeAd = unifiedNativeAd;
		owner.loaded = true;
		owner.loading = false;
		owner.adListener.onAdLoadSucceeded(owner.ad);
	}
}
