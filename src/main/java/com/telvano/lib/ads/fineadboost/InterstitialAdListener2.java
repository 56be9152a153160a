package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

/**
 * Forwards interstitial callbacks to the shared listener, reporting the singleton as the loaded
 * ad.
 */
class InterstitialAdListener2 extends AdBoostListener {
	final InterstitialAd2 interstitial;

	InterstitialAdListener2(InterstitialAd2 interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onAdShow() {
		// Nothing shown in these classes sets this flag to true.
		interstitial.shown = false;
		interstitial.listener.onAdShow(interstitial.adBase);
	}

	@Override
	public void onAdClosed() {
		interstitial.listener.onAdClosed(interstitial.adBase);
	}

	@Override
	public void onAdError(String msg) {
		interstitial.listener.onAdError(interstitial.adBase, msg, null);
	}

	@Override
	public void onAdLoaded() {
		interstitial.listener.onAdLoadSucceeded(interstitial.adBase, InterstitialAd2.getInstance());
	}

	@Override
	public void onAdClicked() {
		interstitial.listener.onAdClicked(interstitial.adBase);
	}
}
