package com.telvano.lib.ads.fineadboost;

import com.telvano.lib.adboost.InterstitialAd;
import com.telvano.lib.adboost.listener.AdBoostListener;
import com.telvano.lib.ads.adapter.InterstitialAdBase;
import com.telvano.lib.ads.model.AdBase;
import com.telvano.lib.ads.model.AdData;

/**
 * Process-wide singleton that wraps the shared InterstitialAd instance; the listener is attached
 * only once.
 */
public class InterstitialAd2 extends InterstitialAdBase {
	private static InterstitialAd2 instance = new InterstitialAd2();

	private InterstitialAd interstitial;
	AdBase adBase;
	boolean shown;

	private InterstitialAd2() {
		adBase = new AdBase(getName(), "interstitial");
	}

	public static InterstitialAd2 getInstance() {
		if (instance == null) {
			instance = new InterstitialAd2();
		}
		return instance;
	}

	@Override
	public void load(AdData _adData) {
		// The init callback fires only on the first load; later loads reuse the same instance.
		if (interstitial == null) {
			listener.onAdInit(adBase, "self");
			interstitial = InterstitialAd.getInstance();
			interstitial.setAdListener(createListener());
		}

		listener.onAdStartLoad(adBase);
		interstitial.loadAd();
	}

	private AdBoostListener createListener() {
		return new InterstitialAdListener2(this);
	}

	@Override
	public void show(String arg) {
		if (interstitial != null) {
			// A load is issued just before every show, which also queues the next ad.
			interstitial.loadAd();
			interstitial.show(arg);
		}
	}

	@Override
	public boolean isReady() {
		// Querying readiness starts the first load as a side effect.
		if (interstitial == null) {
			load(null);
		}
		// A null suffix checks availability without a page suffix.
		return InterstitialAd.hasInterstitial(null);
	}

	@Override
	public boolean isReady(String suffix) {
		if (interstitial == null) {
			load(null);
		}
		return InterstitialAd.hasInterstitial(suffix);
	}

	@Override
	public String getName() {
		return "fineadboost";
	}
}
