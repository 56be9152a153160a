/*
 * Handles load failures and ad opens for AdmobNativeInterstitial, updating its flags and
 * forwarding to its adListener.
 */
package com.telvano.lib.nads.admob;

import com.google.android.gms.ads.AdListener;

class NativeInterstitialAdListener extends AdListener {
	final AdmobNativeInterstitial owner;

	NativeInterstitialAdListener(AdmobNativeInterstitial interstitial) {
		super();
		this.owner = interstitial;
	}

	public void onAdFailedToLoad(int i) {
		owner.loaded = false;
		owner.loading = false;
		// The error code is passed as text; an opened ad is reported as a click.
		owner.adListener.onAdError(owner.ad, String.valueOf(i), null);
	}

	public void onAdOpened() {
		owner.adListener.onAdClicked(owner.ad);
	}
}
