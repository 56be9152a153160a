/*
 * Relays each callback of the shared interstitial to the adapter's adListener, always with the
 * adapter's ad, and never touches the loaded or loading flags.
 */
package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.adboost.listener.AdBoostListener;

/**
 * Forwards interstitial callbacks to the shared listener.
 */
class InterstitialAdListener extends AdBoostListener {
	final FineAdBoostInterstitial interstitial;

	InterstitialAdListener(FineAdBoostInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onAdShow() {
		// Nothing shown in these classes sets this flag to true.
		interstitial.shown = false;
		interstitial.adListener.onAdShow(interstitial.ad);
	}

	@Override
	public void onAdClosed() {
		interstitial.adListener.onAdClosed(interstitial.ad);
	}

	@Override
	public void onAdError(String msg) {
		interstitial.adListener.onAdError(interstitial.ad, msg, null);
	}

	@Override
	public void onAdLoaded() {
		// A finished load is only reported; isReady asks InterstitialAd.hasInterstitial instead,
		// so readiness does not depend on this callback.
		interstitial.adListener.onAdLoadSucceeded(interstitial.ad);
	}

	@Override
	public void onAdClicked() {
		interstitial.adListener.onAdClicked(interstitial.ad);
	}
}
