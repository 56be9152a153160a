package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

/**
 * Keeps the ready and loading flags in step with the native view's lifecycle.
 */
class NativeAdListener2 extends AdBoostListener {
	final NativeAd2 nativeAd;

	NativeAdListener2(NativeAd2 nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onAdError(String msg) {
		nativeAd.ready = false;
		nativeAd.loading = false;
		nativeAd.listener.onAdError(nativeAd.adBase, msg, null);
	}

	@Override
	public void onAdLoaded() {
		nativeAd.ready = true;
		nativeAd.loading = false;
		nativeAd.listener.onAdLoadSucceeded(nativeAd.adBase, NativeAd2.getInstance());
	}

	@Override
	public void onAdClicked() {
		nativeAd.listener.onAdClicked(nativeAd.adBase);
	}

	@Override
	public void onAdShow() {
		// Showing consumes readiness and clears loading, so the next load builds a fresh view.
		super.onAdShow();
		nativeAd.ready = false;
		nativeAd.loading = false;
	}
}
