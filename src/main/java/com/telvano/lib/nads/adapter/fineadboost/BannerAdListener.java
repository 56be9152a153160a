/*
 * Maps AdBoost banner callbacks onto the banner's loaded and loading flags, and forwards each one
 * to the banner's shared ad listener.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

class BannerAdListener extends AdBoostListener {
	final FineAdBoostBanner banner;

	BannerAdListener(FineAdBoostBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onAdError(String msg) {
		// Both flags are cleared, so the banner is neither ready nor marked as loading.
		banner.loaded = false;
		banner.loading = false;
		banner.adListener.onAdError(banner.ad, msg, null);
	}

	@Override
	public void onAdLoaded() {
		banner.loaded = true;
		banner.loading = false;
		banner.adListener.onAdLoadSucceeded(banner.ad);
	}

	@Override
	public void onAdClicked() {
		banner.adListener.onAdClicked(banner.ad);
	}
}
