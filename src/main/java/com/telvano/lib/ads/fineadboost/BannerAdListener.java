package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

/**
 * Maps the banner view's callbacks onto the adapter's state and the shared listener.
 */
class BannerAdListener extends AdBoostListener {
	final BannerAd banner;

	BannerAdListener(BannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void onAdError(String msg) {
		banner.ready = false;
		banner.loaded = false;
		banner.listener.onAdError(banner.adBase, msg, null);
	}

	@Override
	public void onAdLoaded() {
		banner.ready = true;
		// Cleared on success as well, so the next load call issues a fresh request.
		banner.loaded = false;
		banner.listener.onAdLoadSucceeded(banner.adBase, BannerAd.getInstance());
	}

	@Override
	public void onAdClicked() {
		banner.listener.onAdClicked(banner.adBase);
	}
}
