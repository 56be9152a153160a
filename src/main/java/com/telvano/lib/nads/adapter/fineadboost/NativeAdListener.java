/*
 * Turns AdBoost native SDK callbacks into FineAdBoostNative flag changes and adListener events.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

class NativeAdListener extends AdBoostListener {
	final FineAdBoostNative nativeAd;

	NativeAdListener(FineAdBoostNative nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onAdError(String msg) {
		// Both flags are cleared on error, so the adapter reports not ready and a new load can
		// start.
		nativeAd.loaded = false;
		nativeAd.loading = false;
		nativeAd.adListener.onAdError(nativeAd.ad, msg, null);
	}

	@Override
	public void onAdLoaded() {
		nativeAd.loaded = true;
		nativeAd.loading = false;
		nativeAd.adListener.onAdLoadSucceeded(nativeAd.ad);
	}

	@Override
	public void onAdClicked() {
		nativeAd.adListener.onAdClicked(nativeAd.ad);
	}

	@Override
	public void onAdShow() {
		super.onAdShow();
		// Once shown, the ad counts as used: isReady is false until the next onAdLoaded.
		nativeAd.loaded = false;
		nativeAd.loading = false;
	}
}
