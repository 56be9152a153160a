package com.telvano.lib.nads.adapter.fineadboost;

import com.telvano.lib.adboost.InterstitialAd;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.nads.adapter.AdInterstitialBase;

/**
 * Process-wide singleton that wraps the shared InterstitialAd instance; the listener is attached
 * only once.
 */
public class FineAdBoostInterstitial extends AdInterstitialBase {
	private static FineAdBoostInterstitial instance = new FineAdBoostInterstitial();

	private InterstitialAd interstitial;
	boolean shown;

	private FineAdBoostInterstitial() {
		ad = new AdBase(getName(), "interstitial");
		// The SDK's own ads have the unit id "self"; setAd loads only an ad that has an id.
		ad.adId = "self";
	}

	public static FineAdBoostInterstitial getInstance() {
		if (instance == null) {
			instance = new FineAdBoostInterstitial();
		}
		return instance;
	}

	@Override
	public void loadAd() {
		// The init callback fires only on the first load; later loads reuse the same instance.
		if (interstitial == null) {
			adListener.onAdInit(ad);
			interstitial = InterstitialAd.getInstance();
			interstitial.setAdListener(createListener());
		}

		adListener.onAdStartLoad(ad);
		interstitial.loadAd();
		// InterstitialAd takes overlapping loads itself, so the flag setAd sets is not kept and every
		// setAd loads again.
		loading = false;
	}

	private AdBoostListener createListener() {
		return new InterstitialAdListener(this);
	}

	@Override
	public void show(String page) {
		if (interstitial != null) {
			// A load is issued just before every show, which also queues the next ad.
			interstitial.loadAd();
			interstitial.show(page);
		}
	}

	@Override
	public void destroy() {
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	@Override
	public boolean isReady() {
		// Querying readiness starts the first load as a side effect.
		if (interstitial == null) {
			loadAd();
		}
		// A null suffix checks availability without a page suffix.
		return InterstitialAd.hasInterstitial(null);
	}

	@Override
	public boolean isReady(String suffix) {
		if (interstitial == null) {
			loadAd();
		}
		return InterstitialAd.hasInterstitial(suffix);
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
